/*
 * Shared mutable state for one camera control, read and changed by the tasks posted to its
 * executor: the active flag, whether an options update awaits sending, and the completer for the
 * latest request.
 */
package app.callback;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import androidx.camera.camera2.impl.Camera2ImplConfig;

import java.util.concurrent.Executor;

public final class CameraControlState {
    public final Camera2CameraControlImpl camera;
    public final Executor executor;
    /**
     * Holds at most one waiting request; a newer request fails the old one before taking its
     * place.
     */
    public Completer callback;
    public final Object lock;
    public boolean active = false;
    public boolean pendingUpdate = false;
    public Camera2ImplConfig.Builder options = new Camera2ImplConfig.Builder();

    public CameraControlState(Camera2CameraControlImpl camera, Executor executor) {
        this.lock = new Object();
        this.camera = camera;
        this.executor = executor;
    }
}
