// Stand-in for CameraX's Image2JpegBytes.In (package-private): the captured packet and the JPEG quality asked for.
package capture

import androidx.camera.core.ImageProxy
import androidx.camera.core.processing.Packet

class PacketRequest(@JvmField val packet: Packet<ImageProxy>, @JvmField val jpegQuality: Int)
