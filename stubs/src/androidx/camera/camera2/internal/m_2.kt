// Stand-in for CameraX's CaptureSession (package-private in camera-camera2): the two calls that configAndClose makes,
// close() (here `b`) and release(false) (here `n`), on a session that holds no camera device.
package androidx.camera.camera2.internal

import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture

class m_2 {
    @JvmField var state = State.OPENED

    /** Closes the session: an open session stops taking requests. */
    fun b() {
        if (state == State.OPENED) state = State.CLOSED
    }

    /** Releases the session; the future completes once it is released. */
    fun n(): ListenableFuture<Any?> {
        state = State.RELEASED
        return Futures.immediateFuture(null)
    }

    enum class State { OPENED, CLOSED, RELEASED }
}
