package ru.telvolin.biometry.sdk.feature.passport.ml

import android.graphics.Bitmap
import android.graphics.Color
import java.nio.FloatBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.telvolin.biometry.sdk.ml.ConnectedComponentsScaler
import ru.telvolin.biometry.sdk.ml.FaceMeshGraph
import ru.telvolin.biometry.sdk.ml.screenContext

/** Landmark alignment from the 18 x 26 heatmap, and the passport check around the interpreter. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class PassportCheckTest {

    // cells (column, row) of the six points: 0 top-left, 1 top-right, 2 middle-right, 3 bottom-right,
    // 4 bottom-left, 5 middle-left
    private val cells = listOf(2 to 3, 15 to 3, 15 to 12, 15 to 22, 2 to 22, 2 to 12)

    private fun heatmap(skip: Int = -1) = FloatBuffer.allocate(18 * 26 * 6).apply {
        cells.forEachIndexed { channel, (x, y) ->
            if (channel == skip) return@forEachIndexed
            put((y * 18 + x) * 6 + channel, 0.9f)
            put((y * 18 + x + 1) * 6 + channel, 0.9f)
            // a lighter region of the same channel elsewhere loses to the heavier one
            put((25 * 18 + 8) * 6 + channel, 0.5f)
        }
    }

    // cell centre c maps to (c + 0.5) * 16 - 0.5 input pixels; then minus the offset, times the scale
    private fun expected(x: Float, y: Float) = intArrayOf(((x * 16 + 7.5f - 10.25f) * 2).toInt(), ((y * 16 + 7.5f - 4.25f) * 2).toInt())

    @Test
    fun alignmentFindsTheWeightedCentresOfTheHeaviestRegions() {
        val aligner = PassportLandmarkAligner(FaceMeshGraph(), ConnectedComponentsScaler())
        val result = aligner.alignLandmarks(2f, 2f, 10.25f, 4.25f, heatmap())
        assertTrue(result.pointsFitted && result.cornersFitted && result.bodyRegionFitted)
        cells.forEachIndexed { i, (x, y) -> assertArrayEquals(expected(x + 0.5f, y.toFloat()), result.points[i]) }

        // a missing corner is restored as the fourth vertex of the parallelogram of the others
        val restored = aligner.alignLandmarks(2f, 2f, 10.25f, 4.25f, heatmap(skip = 1))
        assertTrue(restored.pointsFitted)
        assertArrayEquals(result.points[1], restored.points[1])

        // nothing above the threshold: no point is found and no quad is fitted
        val empty = aligner.alignLandmarks(2f, 2f, 10.25f, 4.25f, FloatBuffer.allocate(18 * 26 * 6))
        assertFalse(empty.pointsFitted || empty.cornersFitted || empty.bodyRegionFitted)
    }

    @Test
    fun checkerResultFieldsFollowTheModelOutput() {
        val checker = PassportImageChecker(screenContext())
        val dark = checker.checkBitmap(Bitmap.createBitmap(540, 1170, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) })
        assertFalse(dark.fitPointInFrame)
        assertTrue(dark.fitPointsInRect)
        assertFalse(dark.heightOk)
        assertFalse(dark.widthOk)

        val light = Bitmap.createBitmap(540, 1170, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val results = List(5) { checker.checkBitmap(light) }
        assertTrue(results.all { it.fitPointInFrame })
        assertEquals(listOf(false, false, false, false, true), results.map { it.heightOk })
        assertArrayEquals(results[0].points[0], results[4].points[0])
    }
}
