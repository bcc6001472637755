// Stand-in for CameraX's JpegMetadataCorrector, whose quirk field is private: the device's incorrect-JPEG-metadata
// quirk, or null.
package quirks

import androidx.camera.core.impl.Quirks
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk

class JpegQuirkHolder(quirks: Quirks) {
    @JvmField
    val quirk: Any? = quirks.get(IncorrectJpegMetadataQuirk::class.java)
}
