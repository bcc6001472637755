/*
 * Abstract base for recognition camera states; the int constructor only delegates to the
 * no-argument one.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera;

public abstract class RecognitionCameraState {
    public RecognitionCameraState() {
    }

    public RecognitionCameraState(int i) {
        this();
    }
}
