// Stand-in for the camera device (a host part, see the README): there is no camera under Robolectric, so this
// hands frames made from bitmaps to the project's own analyzer and capture callbacks, the way CameraX hands them:
// analysis frames as YUV_420_888 planes, captured photos as one JPEG plane.
package stubdevice

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class BitmapFrame(val bitmap: Bitmap, private val rotation: Int = 0, jpeg: Boolean = false) : ImageProxy {
    var closed = false
        private set
    private val format = if (jpeg) ImageFormat.JPEG else ImageFormat.YUV_420_888
    private val planes: Array<ImageProxy.PlaneProxy> = if (jpeg) {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
        arrayOf(Plane(out.toByteArray(), 0, 0))
    } else yuvPlanes()

    private class Plane(private val bytes: ByteArray, private val row: Int, private val pixel: Int) : ImageProxy.PlaneProxy {
        override fun getRowStride() = row
        override fun getPixelStride() = pixel
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
    }

    // BT.601 full-range RGB -> YUV, chroma subsampled 2x2, as a camera's YUV_420_888 output
    private fun yuvPlanes(): Array<ImageProxy.PlaneProxy> {
        val w = bitmap.width
        val h = bitmap.height
        val cw = (w + 1) / 2
        val ch = (h + 1) / 2
        val y = ByteArray(w * h)
        val u = ByteArray(cw * ch)
        val v = ByteArray(cw * ch)
        for (j in 0 until h) for (i in 0 until w) {
            val c = bitmap.getPixel(i, j)
            val r = (c shr 16) and 0xff
            val g = (c shr 8) and 0xff
            val b = c and 0xff
            y[j * w + i] = (0.299 * r + 0.587 * g + 0.114 * b).toInt().coerceIn(0, 255).toByte()
            if (i % 2 == 0 && j % 2 == 0) {
                u[(j / 2) * cw + i / 2] = (128 - 0.168736 * r - 0.331264 * g + 0.5 * b).toInt().coerceIn(0, 255).toByte()
                v[(j / 2) * cw + i / 2] = (128 + 0.5 * r - 0.418688 * g - 0.081312 * b).toInt().coerceIn(0, 255).toByte()
            }
        }
        return arrayOf(Plane(y, w, 1), Plane(u, cw, 1), Plane(v, cw, 1))
    }

    override fun close() { closed = true }
    override fun getCropRect() = Rect(0, 0, bitmap.width, bitmap.height)
    override fun setCropRect(rect: Rect?) {}
    override fun getFormat() = format
    override fun getHeight() = bitmap.height
    override fun getWidth() = bitmap.width
    override fun getPlanes() = planes
    override fun getImage(): Image? = null
    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = System.nanoTime()
        override fun getRotationDegrees() = rotation
        override fun populateExifData(exifBuilder: ExifData.Builder) {}
    }
}

/** The device delivers one preview frame to an analyzer. */
fun ImageAnalysis.Analyzer.feed(bitmap: Bitmap, rotation: Int = 0) = BitmapFrame(bitmap, rotation).also { analyze(it) }

/** The device delivers one captured photo to a capture callback. */
fun ImageCapture.OnImageCapturedCallback.deliver(bitmap: Bitmap, rotation: Int = 0) =
    BitmapFrame(bitmap, rotation, jpeg = true).also { onCaptureSuccess(it) }
