package ru.telvolin.biometry.sdk.feature.selfie.ui.uploadselfie;

public final class UploadSelfieActionTwo extends UploadSelfieLambda {
    /**
     * This is the shared instance, but the public constructor still allows others to be created.
     */
    public static final UploadSelfieActionTwo INSTANCE = new UploadSelfieActionTwo();

    public UploadSelfieActionTwo() {
        // UploadSelfieLambda ignores the int, so the value passed has no effect.
        super(0);
    }
}
