// Stand-in for CameraX's CameraRepository internals (private, obfuscated): lock `a`, the cameras by id `b`, the
// cameras being released `c`, the deinit future `d` and its completer `e`.
package h0

import androidx.camera.core.impl.CameraInternal
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

class d0_2 {
    @JvmField
    val a = Any()

    @JvmField
    val b = LinkedHashMap<String, CameraInternal>()

    @JvmField
    val c = HashSet<CameraInternal>()

    @JvmField
    var d: ListenableFuture<Any?>? = null

    @JvmField
    var e: CallbackToFutureAdapter.Completer<Any?>? = null
}
