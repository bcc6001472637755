// Stand-in for CameraX's ProcessingRequest, RequestWithCallback and TakePictureRequest (package-private,
// obfuscated): the request id `a`, its tracker `g` (the picture request `a`, aborted flag `g`, markComplete `a()`,
// capture completer `e`, retry control `b`) and the picture request (retries left `a`, app executor `c`, the app's
// callback).
package g0

import androidx.camera.core.ImageCapture
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Executor

class n_2(@JvmField val a: Int, @JvmField val g: Tracker)

class PictureRequest(@JvmField var a: Int, @JvmField val c: Executor, @JvmField val callback: ImageCapture.OnImageCapturedCallback)

class Tracker(@JvmField val a: PictureRequest, completer: CallbackToFutureAdapter.Completer<Void?>, retries: MutableList<PictureRequest>) {
    @JvmField
    var g = false

    var completed = false

    @JvmField
    val e = CaptureCompleter(completer)

    @JvmField
    val b = RetryControl(retries)

    fun a() {
        check(!completed) { "The request is already complete" }
        completed = true
    }
}

class CaptureCompleter(private val completer: CallbackToFutureAdapter.Completer<Void?>) {
    fun b(cause: Throwable) = completer.setException(cause)
}

class RetryControl(private val queue: MutableList<PictureRequest>) {
    fun d(request: PictureRequest) = queue.add(request)
}
