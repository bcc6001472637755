/*
 * Runs on a camera control's executor to register a new options request. It marks an update as
 * pending and fails any earlier waiting completer with OperationCanceledException, so only the
 * newest caller waits. Then it stores this request's completer. If the control is active, it
 * starts a session config update now, and TaskRunner mode 0 completes the stored completer once
 * that update finishes. If not, the update waits for ActionRunner mode 0 to activate the control.
 * Both mode branches perform the same steps.
 */
package app.callback;

import androidx.camera.core.impl.utils.futures.FutureChain;

import androidx.camera.core.CameraControl.OperationCanceledException;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public final class OptionsApplyTask implements Runnable {
    public final int mode;
    public final CameraControlState controlState;
    public final Completer completer;

    public OptionsApplyTask(CameraControlState cameraControlState, Completer completer, int mode) {
        this.mode = mode;
        this.controlState = cameraControlState;
        this.completer = completer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                CameraControlState cameraControlState = this.controlState;
                // Set before anything else so that an inactive control still knows an update is
                // owed when it is turned on later.
                cameraControlState.pendingUpdate = true;
                OperationCanceledException cancellation = new OperationCanceledException("Camera2CameraControl was updated with new options.");
                Completer previous = cameraControlState.callback;
                if (previous != null) {
                    // The earlier request is superseded, not merged: its future fails, and only
                    // the completer stored below will be completed.
                    previous.setException(cancellation);
                    cameraControlState.callback = null;
                }
                CameraControlState cameraControlState2 = this.controlState;
                cameraControlState2.callback = this.completer;
                // If the control is inactive, the method stops here with pendingUpdate still true
                // and the completer waiting.
                if (cameraControlState2.active) {
                    Camera2CameraControlImpl camera = cameraControlState2.camera;
                    camera.getClass();
                    FutureChain.from(camera.updateSessionConfigAsync()).addListener(new TaskRunner(cameraControlState2, 0), cameraControlState2.executor);
                    // Cleared only after the update is started, so ActionRunner does not start it
                    // again on the next activation.
                    cameraControlState2.pendingUpdate = false;
                    return;
                }
                return;
            default:
                CameraControlState state = this.controlState;
                state.pendingUpdate = true;
                OperationCanceledException cancellation2 = new OperationCanceledException("Camera2CameraControl was updated with new options.");
                Completer previous2 = state.callback;
                if (previous2 != null) {
                    previous2.setException(cancellation2);
                    state.callback = null;
                }
                CameraControlState state2 = this.controlState;
                state2.callback = this.completer;
                if (state2.active) {
                    Camera2CameraControlImpl camera2 = state2.camera;
                    camera2.getClass();
                    FutureChain.from(camera2.updateSessionConfigAsync()).addListener(new TaskRunner(state2, 0), state2.executor);
                    state2.pendingUpdate = false;
                    return;
                }
                return;
        }
    }
}
