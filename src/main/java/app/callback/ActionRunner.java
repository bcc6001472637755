/*
 * Runs one deferred action, chosen by mode, that applies a boolean to a target object cast to the
 * type that action expects. In mode 0 it turns a camera control on or off. Turning it on sends any
 * update that was deferred while it was off. Turning it off fails the waiting completer with
 * OperationCanceledException. Other modes pass the boolean to a selfie frame toggle or to an
 * optional listener.
 */
package app.callback;

import androidx.camera.core.impl.utils.futures.FutureChain;

import androidx.camera.core.CameraControl.OperationCanceledException;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;

import events.ToggleListener;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import host.ListenerHost;

import io.appmetrica.analytics.impl.Zb;

public final class ActionRunner implements Runnable {
    // Selects which action run() performs.
    public final int mode;
    /**
     * Cast in run() to the type the mode needs, so pairing a target with the wrong mode throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * The state to apply: the active flag in mode 0, otherwise the value passed to the toggle or
     * listener.
     */
    public final boolean enabled;

    public ActionRunner(Object target, boolean enabled, int mode) {
        this.mode = mode;
        this.target = target;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                CameraControlState controlState = (CameraControlState) this.target;
                // Setting the state it already has does nothing, so repeated calls with the same
                // value neither resend updates nor cancel callers.
                if (controlState.active != this.enabled) {
                    boolean enabled = this.enabled;
                    controlState.active = enabled;
                    if (enabled) {
                        // A session refresh runs on activation only if options changed while the
                        // control was off; TaskRunner mode 0 then completes the stored callback on
                        // the control's executor once the update future finishes.
                        if (controlState.pendingUpdate) {
                            Camera2CameraControlImpl camera = controlState.camera;
                            camera.getClass();
                            FutureChain.from(camera.updateSessionConfigAsync()).addListener(new TaskRunner(controlState, 0), controlState.executor);
                            // Cleared once the update is sent, so a later off/on cycle with no new
                            // options does not submit it again.
                            controlState.pendingUpdate = false;
                            return;
                        }
                        return;
                    }
                    // Deactivation fails the outstanding options request, so a caller waiting on
                    // add or clear sees a cancellation instead of waiting for an update that is
                    // never sent.
                    OperationCanceledException cancellation = new OperationCanceledException("The camera control has became inactive.");
                    Completer completer = controlState.callback;
                    if (completer != null) {
                        completer.setException(cancellation);
                        // Dropping the completer keeps it from being completed a second time by
                        // TaskRunner mode 0.
                        controlState.callback = null;
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ru.telvolin.biometry.sdk.feature.selfie.ui.camera.SelfieFrameToggle.toggle((ru.telvolin.biometry.sdk.feature.selfie.ui.camera.SelfieCameraFragment) this.target, this.enabled);
                return;
            case 2:
                ToggleListener listener = ((ListenerHost) this.target).listener;
                // With no listener registered the toggle is ignored.
                if (listener != null) {
                    listener.onToggle(this.enabled);
                    return;
                }
                return;
            default:
                Zb.a((Zb) this.target, this.enabled);
                return;
        }
    }
}
