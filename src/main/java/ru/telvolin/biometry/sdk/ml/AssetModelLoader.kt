/*
 * Loads a model file from assets into native-order direct memory and hands it to a TensorFlow Lite
 * interpreter.
 */
package ru.telvolin.biometry.sdk.ml

import android.content.Context
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.tensorflow.lite.NativeInterpreterWrapper
import org.tensorflow.lite.ModelInterpreterImpl

/**
 * Загрузка модели из assets в интерпретатор
 */
object AssetModelLoader {
    fun loadModel(context: Context, fileName: String): ModelInterpreterImpl {
        val bytes = context.assets.open(fileName).use { it.readBytes() }
        val model = ByteBuffer.allocateDirect(bytes.size).order(ByteOrder.nativeOrder())
        // Rewinding puts the position back to zero, so the interpreter reads the whole model.
        model.put(bytes).rewind()
        return ModelInterpreterImpl().apply { nativeWrapper = NativeInterpreterWrapper(model) }
    }
}
