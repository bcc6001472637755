// Stand-in for CameraX's CaptureNode (package-private, obfuscated): `b` is the request being captured, `h` hands
// an acquired image on to the node's output.
package u

import androidx.camera.core.ImageProxy

class g1_2(@JvmField var b: Any?, private val output: (ImageProxy) -> Unit) {
    fun h(image: ImageProxy) = output(image)
}
