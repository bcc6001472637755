/*
 * Resolver for CallbackToFutureAdapter that posts an OptionsApplyTask to the control's executor
 * with the future's completer. All state changes therefore happen on that executor, not on the
 * calling thread. The string returned is the future's debug tag.
 */
package app.callback;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

public final class OptionsDispatcher implements Resolver {
    // Selects whether options are added (0) or cleared (otherwise).
    public final int mode;
    public final CameraControlState controlState;

    public OptionsDispatcher(CameraControlState cameraControlState, int mode) {
        this.mode = mode;
        this.controlState = cameraControlState;
    }

    @Override // futures.Resolver
    public final Object attachCompleter(Completer completer) {
        switch (mode) {
            case 0:
                CameraControlState cameraControlState = this.controlState;
                // The task runs later on the executor, so this method returns at once and the
                // future stays pending until the session update finishes or a newer request
                // cancels it.
                cameraControlState.executor.execute(new OptionsApplyTask(cameraControlState, completer, 1));
                return "addCaptureRequestOptions";
            default:
                CameraControlState cameraControlState2 = this.controlState;
                cameraControlState2.executor.execute(new OptionsApplyTask(cameraControlState2, completer, 0));
                return "clearCaptureRequestOptions";
        }
    }
}
