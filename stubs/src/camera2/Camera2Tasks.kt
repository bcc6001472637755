// Stand-ins for package-private camera-camera2 pieces: PreviewStreamStateObserver's wait-for-capture callback,
// FocusMeteringControl, Camera2CapturePipeline.ScreenFlashTask and SynchronizedCaptureSessionBaseImpl.
package camera2

import androidx.camera.core.CameraControl
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageCapture
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.CameraInfoInternal
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService

/** Completes [completer] on the first completed capture, then removes itself from [cameraInfo]. */
class CaptureResultCallback(
    private val completer: Completer<Any?>,
    private val cameraInfo: CameraInfoInternal,
) : CameraCaptureCallback() {
    override fun onCaptureCompleted(captureConfigId: Int, cameraCaptureResult: CameraCaptureResult) {
        completer.set(null)
        cameraInfo.removeSessionCaptureCallback(this)
    }
}

/** Runs focus and metering on [executor]; without an active camera a request is cancelled. */
class FocusMeteringControl(@JvmField val executor: Executor) {
    @JvmField var active = false
    @JvmField var currentAction: FocusMeteringAction? = null

    fun startFocusAndMeteringInternal(completer: Completer<Any?>, action: FocusMeteringAction, timeoutMs: Long) {
        if (!active) {
            completer.setException(CameraControl.OperationCanceledException("Camera is not active."))
            return
        }
        currentAction = action
        completer.set(FocusMeteringResult.create(action.meteringPointsAf.isNotEmpty()))
    }
}

/** Holds the scheduler of the capture pipeline and the screen flash that the host app supplies. */
class ScreenFlashTask(@JvmField val scheduler: ScheduledExecutorService) {
    @JvmField var screenFlash: ImageCapture.ScreenFlash? = null
}

/** A capture session; it is only named in log lines. */
class SyncCaptureSessionBase
