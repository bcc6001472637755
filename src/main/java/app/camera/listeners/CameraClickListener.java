package app.camera.listeners;

import android.view.View;

import ru.telvolin.biometry.sdk.feature.registration.ui.camera.CameraController;

/** Forwards a click to one of the controller's click handlers, chosen by mode. */
public final class CameraClickListener implements View.OnClickListener
{
    /**
     * Set once at construction, so each listener instance always calls the same handler.
     */
    public final int mode;
    public final CameraController controller;

    public CameraClickListener(CameraController controller, int mode)
    {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onClick (View view)
    {
        // Any mode other than 0 or 1, negatives included, goes to handleSendClick.
        switch (this.mode)
        {
            case 0: CameraController.handleCaptureClick (this.controller, view); break;
            case 1: CameraController.handleRetakeClick (this.controller, view); break;
            default: CameraController.handleSendClick (this.controller, view); break;
        }
    }
}
