// Stand-in for org.tensorflow.lite.NativeInterpreterWrapper of the TFLite runtime, whose native library does not
// load on a JVM. It keeps the model bytes and runs no model: each output element is the mean of an equal share of
// the input floats, so outputs follow the input.
package org.tensorflow.lite

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class NativeInterpreterWrapper(private var model: ByteBuffer?) {

    fun run(inputs: Array<Any?>, outputs: Map<Int, Any?>) {
        checkNotNull(model) { "The interpreter has already been closed." }
        val input = floats(inputs[0] as Buffer)
        for (output in outputs.values) {
            val out = floats(output as Buffer)
            val n = out.limit()
            for (i in 0 until n) {
                val from = (i.toLong() * input.limit() / n).toInt()
                val to = maxOf(from + 1, ((i + 1).toLong() * input.limit() / n).toInt())
                var sum = 0.0
                for (j in from until to) sum += input.get(j)
                out.put(i, (sum / (to - from)).toFloat())
            }
        }
    }

    fun close() {
        model = null
    }

    // float32 tensors: a ByteBuffer is read and written in native order, as the runtime does
    private fun floats(buffer: Buffer): FloatBuffer = when (buffer) {
        is FloatBuffer -> buffer.duplicate().clear() as FloatBuffer
        is ByteBuffer -> (buffer.duplicate().clear() as ByteBuffer).order(ByteOrder.nativeOrder()).asFloatBuffer()
        else -> throw IllegalArgumentException("Unsupported buffer: " + buffer.javaClass.name)
    }
}
