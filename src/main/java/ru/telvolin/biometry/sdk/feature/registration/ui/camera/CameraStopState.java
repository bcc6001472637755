/*
 * Data-free variant of CameraState; its shared INSTANCE is the only value the variant needs to
 * carry.
 */
package ru.telvolin.biometry.sdk.feature.registration.ui.camera;

public final class CameraStopState extends CameraState {

    public static final CameraStopState INSTANCE = new CameraStopState();

    public CameraStopState() {
        super(0);
    }
}
