package ru.telvolin.biometry.sdk.ml

import android.graphics.Bitmap
import android.graphics.Color
import java.nio.FloatBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The liveness decision from the interpreter's output. The model asset is a placeholder and the interpreter
 * (ModelInterpreterImpl) runs on the native stand-in, whose one output is the mean of the normalised input: a white patch gives
 * logit 2.44 (score 0.92), a black one -1.99 (score 0.12).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PatchModelClassifierTest {

    private fun solid(color: Int) = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun everyTwentiethFrameGivesAVerdictOnTheMeanScore() {
        val classifier = PatchModelClassifier(RuntimeEnvironment.getApplication())
        val white = solid(Color.WHITE)
        val black = solid(Color.BLACK)
        repeat(19) { assertNull(classifier.isLive(white)) }
        assertEquals(true, classifier.isLive(white))

        // the window starts afresh: 11 white and 9 black frames average 0.56, not above 0.6
        repeat(11) { assertNull(classifier.isLive(white)) }
        repeat(8) { assertNull(classifier.isLive(black)) }
        assertEquals(false, classifier.isLive(black))
    }

    @Test
    fun interpreterRunsUntilClosed() {
        val interpreter = AssetModelLoader.loadModel(RuntimeEnvironment.getApplication(), "t234_tflite_fixed_input.tflite")
        val out = FloatBuffer.allocate(2)
        interpreter.run(FloatBuffer.wrap(floatArrayOf(1f, 3f, 10f, 20f)), out)
        assertEquals(2f, out.get(0))
        assertEquals(15f, out.get(1))
        interpreter.close()
        interpreter.close()
        assertTrue(runCatching { interpreter.run(FloatBuffer.allocate(1), out) }.exceptionOrNull() is IllegalStateException)
        assertFalse(runCatching { AssetModelLoader.loadModel(RuntimeEnvironment.getApplication(), "missing.tflite") }.isSuccess)
    }
}
