/*
 * Tests ImageTransformer's frame fitting, landmark cropping, channel normalisation and average
 * colour. The transformer is built on a display-bound context. The qualifiers give 360 x 780 dp at
 * xxhdpi (3x), a 1080 x 2340 px screen, and fitToFrame takes its aspect from that screen.
 */
package ru.telvolin.biometry.sdk.ml

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.telvolin.biometry.sdk.ml.img.ImageTransformer
import ru.telvolin.biometry.sdk.ml.img.RgbAverage

/** Image transforms on a 1080 x 2340 screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class ImageTransformerTest {

    private val transformer = ImageTransformer(screenContext())

    private fun solid(w: Int, h: Int, color: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun fitToFrameLetterboxesWithTheScreenAspect() {
        // Screen aspect 1080 / 2340 at height 256 gives width 118.15, cut to 118. The centring
        // offset is then (256 - 118) / 2 = 69, so column 68 is border and column 70 is image.
        val square = transformer.fitToFrame(solid(256, 256, Color.WHITE), 256, 256, 0)
        assertEquals(118, square.bitmap.width)
        assertEquals(256, square.bitmap.height)
        assertEquals(69f, square.xOffset)
        assertEquals(0f, square.yOffset)
        assertEquals(256f / 118, square.scaleToFrameX, 1e-4f)
        assertEquals(1080f / 118, square.scaleToScreenX, 1e-4f)
        assertEquals(Color.BLACK, square.borderedBitmap.getPixel(68, 128))
        assertEquals(Color.WHITE, square.borderedBitmap.getPixel(70, 128))

        // the passport checker's input: 288 wide, 416 high, offset 64
        val passport = transformer.fitToFrame(solid(540, 1170, Color.WHITE), 288, 416, 64)
        assertEquals(162, passport.bitmap.width)
        assertEquals(352, passport.bitmap.height)
        assertEquals(63f, passport.xOffset)
        assertEquals(32f, passport.yOffset)
        assertEquals(288, passport.borderedBitmap.width)
        assertEquals(416, passport.borderedBitmap.height)
        assertEquals(Color.BLACK, passport.borderedBitmap.getPixel(150, 20))
    }

    @Test
    fun cropByLandmarksSpansTheLeftmostOfPointsZeroFourAndFiveAndEndsAtTheEdges() {
        val image = solid(100, 100, Color.WHITE)
        val points = listOf(
            intArrayOf(10, 20), intArrayOf(80, 20), intArrayOf(85, 50),
            intArrayOf(90, 90), intArrayOf(20, 90), intArrayOf(15, 50)
        )
        // The crop runs from (10, 20) to (90, 90), from the leftmost of points 0, 4 and 5 and the
        // top y to the furthest x and bottom y, which gives 80 x 70.
        val crop = transformer.cropByLandmarks(image, points)
        assertEquals(80, crop.width)
        assertEquals(70, crop.height)

        // points past the right and bottom edges: the crop ends at the edges
        val past = listOf(
            intArrayOf(60, 70), intArrayOf(130, 70), intArrayOf(130, 90),
            intArrayOf(130, 120), intArrayOf(60, 120), intArrayOf(60, 90)
        )
        // The crop starts at (60, 70) and is cut at the 100 px edges, which gives 40 x 30.
        val edge = transformer.cropByLandmarks(image, past)
        assertEquals(40 to 30, edge.width to edge.height)
    }

    @Test
    fun normalisationGivesInterleavedChannelsInZeroToOne() {
        val bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(intArrayOf(Color.rgb(255, 0, 51), Color.rgb(0, 255, 102)), 0, 2, 0, 0, 2, 1)
        val out = FloatArray(6)
        transformer.normalizeToFloats(out, bitmap)
        // Each byte is divided by 255, so 51 gives 0.2 and 102 gives 0.4. The output is R, G, B
        // for pixel 0, then for pixel 1.
        assertArrayEquals(floatArrayOf(1f, 0f, 0.2f, 0f, 1f, 0.4f), out, 1e-6f)
    }

    @Test
    fun averageColorIsThePerChannelMean() {
        val bitmap = solid(4, 2, Color.rgb(200, 10, 0))
        // Only the left 2 x 2 half is overwritten, so each channel is the mean of two colours:
        // (200 + 0) / 2, (10 + 30) / 2, (0 + 100) / 2.
        bitmap.setPixels(IntArray(4) { Color.rgb(0, 30, 100) }, 0, 2, 0, 0, 2, 2)
        assertEquals(RgbAverage(100f, 20f, 50f), transformer.averageColor(bitmap))
    }
}
