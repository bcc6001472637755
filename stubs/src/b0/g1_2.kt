// Stand-in for CameraX's MetadataImageReader internals (private lock `a`, count of images not yet acquired `c`,
// imageIncoming `d`): takes the next image of the reader into its queue.
package b0

import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.ImageReaderProxy

class g1_2 {
    @JvmField
    val a = Any()

    @JvmField
    var c = 0

    val images = ArrayList<ImageProxy>()

    fun d(reader: ImageReaderProxy) {
        synchronized(a) {
            if (c <= 0) return
            val image = reader.acquireNextImage() ?: return
            c--
            images.add(image)
        }
    }
}
