// Stand-in for CameraX's ImageCapture flash-mode lock (private fields): the flash mode, the mode locked while a
// capture runs, and the mode last pushed to the camera control.
package imagecore

import java.util.concurrent.atomic.AtomicReference

class CaptureUseCase(@JvmField var flashMode: Int) {
    @JvmField
    val pendingSetting = AtomicReference<Int?>()

    @JvmField
    var controlFlashMode = flashMode

    fun getSetting(): Int = flashMode

    fun applySetting() {
        controlFlashMode = flashMode
    }
}
