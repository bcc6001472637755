/*
 * Abstract base for upload-selfie states; the int constructor ignores its argument.
 */
package ru.telvolin.biometry.sdk.feature.selfie.ui.uploadselfie;

public abstract class UploadSelfieState {
    public UploadSelfieState() {}

    public UploadSelfieState(int marker) {
        this();
    }
}
