package ru.telvolin.biometry.sdk.ml

import android.content.Context
import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.exp
import org.tensorflow.lite.DataType
import org.tensorflow.lite.ModelInterpreter
import org.tensorflow.lite.ModelInterpreterImpl
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer

class PatchModelClassifier(context: Context) {
    private val interpreter: ModelInterpreter = AssetModelLoader.loadModel(context, "patch_model_float32.tflite")
    private val recentScores = ArrayDeque<Float>()

    /**
     * Returns null until 20 scores have been collected, then a verdict on their average. The
     * window is cleared after each verdict, so every verdict covers 20 new frames.
     */
    fun isLive(bitmap: Bitmap): Boolean? {
        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true)
        val inputBuffer = TensorBuffer.createFixedSize(intArrayOf(1, 3, 256, 256), DataType.FLOAT32)
        // 4 bytes per float times 256 * 256 * 3 values gives 786432 bytes, which the size check
        // of loadBuffer has to accept.
        val byteBuffer = ByteBuffer.allocateDirect(4 * 256 * 256 * 3).apply { order(ByteOrder.nativeOrder()) }

        for (y in 0 until 256) {
            for (x in 0 until 256) {
                val pixel = resizedBitmap.getPixel(x, y)
                // getPixel returns packed ARGB. Alpha is dropped and each channel is scaled to
                // 0..1 before normalization.
                val r = ((pixel shr 16) and 0xFF) / 255f
                val g = ((pixel shr 8) and 0xFF) / 255f
                val b = (pixel and 0xFF) / 255f
                // Channels first, as the tensor's shape (1, 3, 256, 256) says: each channel fills its own plane.
                val offset = 4 * (y * 256 + x)
                byteBuffer.position(offset)
                byteBuffer.putFloat((r - ImageNormalization.mean[0]) / ImageNormalization.std[0])
                byteBuffer.position(offset + 4 * 256 * 256)
                byteBuffer.putFloat((g - ImageNormalization.mean[1]) / ImageNormalization.std[1])
                byteBuffer.position(offset + 8 * 256 * 256)
                byteBuffer.putFloat((b - ImageNormalization.mean[2]) / ImageNormalization.std[2])
            }
        }

        // Load the normalized pixels into the input tensor, checking the shape against the buffer
        // size; the buffer is rewound, so the tensor is read from the start
        inputBuffer.loadBuffer(byteBuffer)

        val output = TensorBuffer.createFixedSize(intArrayOf(1, 1), DataType.FLOAT32)
        (interpreter as ModelInterpreterImpl).run(inputBuffer.buffer, output.buffer.rewind())
        // An empty output falls back to logit 0, which the sigmoid turns into 0.5.
        val logit = output.floatArray.getOrElse(0) { 0f }
        // Sigmoid of the model output
        val prob = 1f / (exp(-logit) + 1f)

        if (recentScores.size >= 20) {
            recentScores.removeFirst()
        }
        recentScores.addLast(prob)

        val average = recentScores.average().toFloat()
        // The comparison is strict, so an average of exactly 0.6 counts as not real.
        val isReal = average > 0.6f

        return if (recentScores.size >= 20) {
            recentScores.clear()
            isReal
        } else {
            null
        }
    }
}
