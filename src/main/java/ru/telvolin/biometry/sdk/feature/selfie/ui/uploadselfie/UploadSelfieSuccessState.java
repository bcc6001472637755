package ru.telvolin.biometry.sdk.feature.selfie.ui.uploadselfie;

public final class UploadSelfieSuccessState extends UploadSelfieState {
    /**
     * This is the shared instance, but the public constructor still allows others to be created.
     */
    public static final UploadSelfieSuccessState INSTANCE = new UploadSelfieSuccessState();

    public UploadSelfieSuccessState() {
        // UploadSelfieState ignores the int, so the value passed has no effect.
        super(0);
    }
}
