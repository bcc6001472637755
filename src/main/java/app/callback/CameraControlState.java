package app.callback;

import control.CameraControl;

import futures.Completer;

import imaging.OptionSetBuilder;

/**
 * Shared state of one camera control. callback holds at most one outstanding request.
 */
public final class CameraControlState {
    public final CameraControl camera;
    public final androidx.camera.core.impl.utils.executor.b_2 executor;
    public Completer callback;
    public final Object lock;
    /**
     * The control starts inactive, so options sent before activation only set pendingUpdate.
     */
    public boolean active = false;
    public boolean pendingUpdate = false;
    public OptionSetBuilder options = new OptionSetBuilder(1);

    public CameraControlState(CameraControl camera, androidx.camera.core.impl.utils.executor.b_2 executor) {
        Object obj = new Object();
        this.lock = obj;
        this.camera = camera;
        this.executor = executor;
    }
}
