/*
 * Data-free variant of CameraState; its shared INSTANCE is the only value the variant needs to
 * carry.
 */
package ru.telvolin.biometry.sdk.feature.registration.ui.camera;

public final class CameraStartState extends CameraState {

    public static final CameraStartState INSTANCE = new CameraStartState();

    public CameraStartState() {
        super(0);
    }
}
