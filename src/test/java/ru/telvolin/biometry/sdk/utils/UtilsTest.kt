/*
 * Tests FragmentUtils.awaitStatus, saveBitmapToFile and CameraController's capture callback. The
 * polling test counts state requests in the local server's log. It shows that polling waits while
 * the router is busy and stops once the predicate accepts a status. The camera test hands a JPEG
 * ImageProxy to the callback, then checks the posted bitmap and that the image was closed.
 */
package ru.telvolin.biometry.sdk.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus
import ru.telvolin.biometry.sdk.standInServer
import android.content.Intent
import org.robolectric.Robolectric
import ru.telvolin.biometry.sdk.SdkSettings
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    /**
     * A getter, so each use reads the application of the current test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun awaitStatusAsksTheServerUntilTheStatusIsAcceptedAndNotWhileTheRouterIsBusy() = runBlocking {
        // The script lists Empty and then Selfie, so awaitStatus has a non-Empty status to reach.
        val server = standInServer("""[{"status": "Empty", "reads": 2}, {"status": "Selfie", "reads": 1000}]""")
        val intent = Intent(context, BiometryActivity::class.java).putExtra(SdkSettings.EXTRA, SdkSettings(server.baseUrl))
        // Created, not resumed: neither the start check nor the polling loop asks the server.
        val router = Robolectric.buildActivity(BiometryActivity::class.java, intent).create().get().router
        // Counts only state requests in the server log, whatever else the activity asks for.
        fun asked() = server.received.count { it == "GET identifications/state" }
        val before = asked()
        router.isBusy = true
        // Runs on IO so that delay and join on the runBlocking thread can watch it.
        val wait = launch(Dispatchers.IO) { FragmentUtils.awaitStatus(router, 20) { it != PollingStatus.Empty } }
        delay(200)
        // While isBusy is true, no state request reaches the server in 200 ms.
        assertEquals(before, asked())
        router.isBusy = false
        // The test fails if no accepted status arrives within 2 seconds.
        withTimeout(2_000) { wait.join() }
        val after = asked()
        delay(100)
        assertTrue(after > before)
        // No request arrives in the 100 ms after awaitStatus returns, so polling stopped with it.
        assertEquals(after, asked())
        server.stop()
    }

    @Test
    fun saveBitmapToFileWritesAJpegIntoTheCache() = runBlocking {
        // A blank 8 x 6 bitmap goes in, and the file must decode back to the same width from
        // cacheDir.
        val file = saveBitmapToFile(context, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888))
        assertEquals(context.cacheDir, file.parentFile)
        assertEquals(8, BitmapFactory.decodeFile(file.path).width)
    }

    @Test
    fun aCapturedJpegIsPostedTurnedByItsRotationAndTheImageClosed() {
        val controller = CameraController()
        // Real JPEG bytes of an 8 x 6 image, so the decoded size can be checked.
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        val image = JpegImage(jpeg, 90)
        controller.captureCallback.onCaptureSuccess(image)
        // The value is read only after the main looper is idled.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val posted = controller.imageLiveData.value!!
        // A rotation of 90 turns 8 x 6 into 6 x 8.
        assertEquals(6 to 8, posted.width to posted.height)
        assertTrue(image.closed)
    }

    /** A captured JPEG as CameraX hands it over: one plane with the bytes. */
    private class JpegImage(private val bytes: ByteArray, private val rotation: Int) : ImageProxy {
        /**
         * Records whether the callback closed the image.
         */
        var closed = false
        override fun close() { closed = true }
        override fun getCropRect() = Rect(0, 0, 8, 6)
        override fun setCropRect(rect: Rect?) {}
        override fun getFormat() = android.graphics.ImageFormat.JPEG
        override fun getHeight() = 6
        override fun getWidth() = 8
        /**
         * One plane whose strides are 0; only its buffer carries data, the JPEG bytes.
         */
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        })
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = rotation
            override fun getSensorToBufferTransformMatrix() = Matrix()
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
        override fun getImage(): android.media.Image? = null
    }
}
