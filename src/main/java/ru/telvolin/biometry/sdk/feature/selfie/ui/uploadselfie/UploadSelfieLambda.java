package ru.telvolin.biometry.sdk.feature.selfie.ui.uploadselfie;

public abstract class UploadSelfieLambda {
    public UploadSelfieLambda() {}

    /**
     * The int is discarded, so both constructors build the same object.
     */
    public UploadSelfieLambda(int i) {
        this();
    }
}
