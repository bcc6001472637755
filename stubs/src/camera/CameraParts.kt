// Stand-ins for package-private camera-camera2 pieces: Camera2PresenceSource's camera manager and the data it
// publishes (AbstractCameraPresenceSource keeps it privately), and the ImageWriter session of a reprocessing capture.
package camera

import androidx.camera.camera2.internal.compat.CameraManagerCompat

/** Keeps the last camera list, or the error that stopped the refresh. */
class CameraPresenceSource(@JvmField val cameraManager: CameraManagerCompat) {
    @JvmField var cameras: List<Any?>? = null
    @JvmField var error: Throwable? = null

    fun updateData(cameras: List<Any?>?, error: Throwable?) {
        this.cameras = cameras
        this.error = error
    }
}

class ImageWriterSession {
    @JvmField var running = true

    fun stop() {
        running = false
    }
}
