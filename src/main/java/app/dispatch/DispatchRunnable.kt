package app.dispatch

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.impl.CameraInternal
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

/**
 * The Runnables that [CallbackDispatcher] hands to executors; [kind] selects the body: 19 reports a capture
 * failure to the app's callback, 22 marks one camera released, 6 finishes the CameraX shutdown.
 */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val first: Any, @JvmField val second: Any) : Runnable {
  override fun run() {
    when (kind) {
      19 -> (first as g0.PictureRequest).callback.onError(second as ImageCaptureException)
      22 -> {
        val repository = first as h0.d0_2
        synchronized(repository.a) {
          repository.c.remove(second as CameraInternal)
          // The last camera released completes the deinit and clears it for the next one.
          if (repository.c.isEmpty()) {
            repository.e!!.set(null)
            repository.e = null
            repository.d = null
          }
        }
      }
      else -> {
        val camera = first as androidx.camera.core.b_2
        camera.schedulerThread?.quit()
        @Suppress("UNCHECKED_CAST")
        (second as Completer<Any?>).set(null)
      }
    }
  }
}
