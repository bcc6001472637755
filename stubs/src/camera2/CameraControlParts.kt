// Stand-ins for package-private camera-camera2 pieces: Camera2CameraControlImpl's capture callback set and session
// callback (the sets its executor tasks change), and the camera session that Camera2CameraImpl closes.
package camera2

import android.util.ArrayMap
import androidx.camera.camera2.internal.Camera2CameraControlImpl.CaptureResultListener
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import java.util.concurrent.Executor

class CaptureControl {
    @JvmField val captureCallbacks = CaptureCallbackSet()
    @JvmField val sessionCallback = SessionResultCallback()
}

class CaptureCallbackSet {
    @JvmField val callbacks = HashSet<CameraCaptureCallback>()
    @JvmField val callbackExecutors = ArrayMap<CameraCaptureCallback, Executor>()
}

class SessionResultCallback {
    @JvmField val resultListeners = HashSet<CaptureResultListener>()
}

/** Closes once; the completer hears when the session is closed. */
class SessionController {
    @JvmField var closed = false

    fun close(completer: Completer<Any?>?) {
        closed = true
        completer?.set(null)
    }
}
