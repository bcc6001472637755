// Stand-in for CameraX's private state (obfuscated `b_2`): the camera presence provider `n`, the camera
// repository `a`, the camera executor `d` and the scheduler thread.
package androidx.camera.core

import android.os.HandlerThread
import java.util.concurrent.Executor

class b_2(@JvmField val a: h0.d0_2, @JvmField val d: Executor, @JvmField val schedulerThread: HandlerThread?) {
    @JvmField
    val n = PresenceProvider()

    /** Watches camera availability until it is shut down. */
    class PresenceProvider {
        var monitoring = true

        fun e() {
            monitoring = false
        }
    }
}
