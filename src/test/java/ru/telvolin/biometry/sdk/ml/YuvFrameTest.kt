/*
 * Builds YUV_420_888 frames in memory with a padded luma stride and interleaved chroma. It then
 * checks three conversions: ImageTransformer.cropAndRotateFrame to a bitmap,
 * YuvImageUtils.cropImageToBytes to NV21, and YuvImageUtils.rotateYuv420. Frame gives the Y plane
 * with pixel stride 1, and U and V planes with pixel stride 2 cut from one interleaved chroma
 * array. Values come from the y, u and v functions of column and row. The expected bytes therefore
 * show exactly which source positions each conversion reads.
 */
package ru.telvolin.biometry.sdk.ml

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.telvolin.biometry.sdk.ml.img.ImageTransformer

/** YUV_420_888 camera frames to NV21 and to colours. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class YuvFrameTest {

    /**
     * getBuffer wraps the array anew on every call, so each read starts at position 0.
     */
    private class Plane(private val bytes: ByteArray, private val row: Int, private val pixel: Int) : ImageProxy.PlaneProxy {
        override fun getRowStride() = row
        override fun getPixelStride() = pixel
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
    }

    /** A device-like frame: Y rows padded to [stride], U and V as interleaved half-size planes (pixel stride 2). */
    private class Frame(
        private val w: Int, private val h: Int, private val rotation: Int, stride: Int,
        y: (Int, Int) -> Int, u: (Int, Int) -> Int, v: (Int, Int) -> Int
    ) : ImageProxy {
        private val planes: Array<ImageProxy.PlaneProxy>

        init {
            // Padding bytes past the width hold -1 (0xFF), so they differ from the generated luma
            // values.
            val yBytes = ByteArray(stride * h) { i -> if (i % stride < w) y(i % stride, i / stride).toByte() else -1 }
            // chroma rows of `stride` bytes: U,V pairs; the U plane starts at 0, the V plane at 1 of the same memory
            val uv = ByteArray(stride * h / 2) { i ->
                val x = i % stride / 2
                val r = i / stride
                (if (i % 2 == 0) u(x, r) else v(x, r)).toByte()
            }
            // The U plane drops the last byte and the V plane drops the first. With pixel stride
            // 2, U then reads the even offsets and V the odd ones.
            planes = arrayOf(Plane(yBytes, stride, 1), Plane(uv.copyOf(uv.size - 1), stride, 2), Plane(uv.copyOfRange(1, uv.size), stride, 2))
        }

        override fun close() {}
        override fun getCropRect() = Rect(0, 0, w, h)
        override fun setCropRect(rect: Rect?) {}
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getPlanes() = planes
        override fun getImage() = null
        override fun getImageInfo() = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = rotation
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
    }

    @Test
    fun knownFrameConvertsToExpectedColours() {
        // 16 x 8 frame, left half red (Y 82, U 90, V 240), right half blue (Y 41, U 240, V 110), rotated 90
        val frame = Frame(16, 8, 90, 20,
            { x, _ -> if (x < 8) 82 else 41 }, { x, _ -> if (x < 4) 90 else 240 }, { x, _ -> if (x < 4) 240 else 110 })
        val transformer = ImageTransformer(screenContext())
        val bitmap = transformer.cropAndRotateFrame(frame)
        // A 90-degree turn swaps the sides, so 16 x 8 becomes 8 x 16.
        assertEquals(8, bitmap.width)
        assertEquals(16, bitmap.height)
        // clockwise: the left half of the frame becomes the top half
        assertEquals(Color.rgb(255, 1, 0), bitmap.getPixel(3, 2))
        assertEquals(Color.rgb(0, 0, 255), bitmap.getPixel(3, 13))
    }

    @Test
    fun cropHonoursStridesAndWritesVBeforeU() {
        val frame = Frame(8, 4, 0, 10, { x, y -> 10 * y + x }, { x, y -> 100 + 10 * y + x }, { x, y -> 200 + 10 * y + x })
        // The crop takes Y rows 2 and 3, columns 2 to 5. It adds one chroma row (row 1) over
        // chroma columns 1 and 2, written V then U: 211, 111, 212, 112.
        val nv21 = YuvImageUtils.cropImageToBytes(frame, Rect(2, 2, 6, 4))
        val expected = intArrayOf(22, 23, 24, 25, 32, 33, 34, 35, 211, 111, 212, 112)
        assertArrayEquals(expected, nv21.map { it.toInt() and 0xFF }.toIntArray())
    }

    @Test
    fun rotationMovesPixelsClockwise() {
        // 4 x 2 NV21: Y 0..7, one chroma row V,U,V,U = 8..11
        val yuv = ByteArray(12) { it.toByte() }
        // The result is 2 wide and 4 high. Each output row takes a source column from bottom to
        // top, so column 0 gives 4, 0.
        val r90 = YuvImageUtils.rotateYuv420(yuv, 4, 2, 90).toList()
        assertEquals(listOf<Byte>(4, 0, 5, 1, 6, 2, 7, 3), r90.subList(0, 8))
        val r180 = YuvImageUtils.rotateYuv420(yuv, 4, 2, 180).toList()
        // Both Y and the chroma pairs come out in reverse order, but each pair keeps V before U.
        assertEquals(listOf<Byte>(7, 6, 5, 4, 3, 2, 1, 0, 10, 11, 8, 9), r180)
        val r270 = YuvImageUtils.rotateYuv420(yuv, 4, 2, 270).toList()
        assertEquals(listOf<Byte>(3, 7, 2, 6, 1, 5, 0, 4), r270.subList(0, 8))
        // A 0-degree turn returns the same array, not a copy.
        assertSame(yuv, YuvImageUtils.rotateYuv420(yuv, 4, 2, 0))
        assertEquals(IllegalArgumentException::class.java, runCatching { YuvImageUtils.rotateYuv420(yuv, 4, 2, 45) }.exceptionOrNull()?.javaClass)
    }
}
