/*
 * Feeds DocumentDetector synthetic 64 x 96 frames. A flat dark grey trips the brightness and blur
 * rules and fails, a checker of dark and light grey passes brightness, blur and flare, and flat
 * white trips flare. Feeding then closes the frame whether or not the detector is active, but the
 * callback given at construction gets a result only while active is true.
 */
package ru.telvolin.biometry.sdk.feature.document.ml

import android.graphics.Bitmap
import android.graphics.Color
import ru.telvolin.biometry.sdk.ml.screenContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubdevice.feed

@RunWith(RobolectricTestRunner::class)
class DocumentDetectorTest {

    private fun frame(color: (Int, Int) -> Int) = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888).apply {
        for (y in 0 until height) for (x in 0 until width) setPixel(x, y, color(x, y))
    }

    @Test
    fun brightnessBlurAndFlareRulesAndOnlyActiveFramesAreReported() {
        val results = mutableListOf<DetectionResult>()
        val detector = DocumentDetector(screenContext(), DocumentOrientation.VERTICAL) { results += it }

        val dark = detector.detect(frame { _, _ -> Color.rgb(10, 10, 10) })
        assertTrue(dark.lowBrightness)
        assertTrue(dark.blurry)
        assertFalse(dark.passed)

        // Squares are 4 x 4 pixels: (x / 4 + y / 4) is even at (0, 0) and odd at (4, 0), so an
        // edge every 4 pixels keeps the frame sharp.
        val checkers = detector.detect(frame { x, y -> if ((x / 4 + y / 4) % 2 == 0) Color.rgb(40, 40, 40) else Color.rgb(200, 200, 200) })
        assertFalse(checkers.lowBrightness)
        assertFalse(checkers.blurry)
        assertFalse(checkers.flare)

        assertTrue(detector.detect(frame { _, _ -> Color.WHITE }).flare)

        detector.active = false
        assertTrue(detector.feed(frame { _, _ -> Color.GRAY }).closed)
        assertEquals(0, results.size)
        detector.active = true
        assertTrue(detector.feed(frame { _, _ -> Color.GRAY }).closed)
        assertEquals(1, results.size)
    }
}
