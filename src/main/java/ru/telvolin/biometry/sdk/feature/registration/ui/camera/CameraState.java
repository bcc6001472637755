/*
 * Abstract base for registration camera states; the int constructor only delegates to the
 * no-argument one.
 */
package ru.telvolin.biometry.sdk.feature.registration.ui.camera;

public abstract class CameraState {
    public CameraState() {
    }

    public CameraState(int marker) {
        this();
    }
}
