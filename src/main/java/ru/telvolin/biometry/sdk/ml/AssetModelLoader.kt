package ru.telvolin.biometry.sdk.ml

import android.content.Context
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.tensorflow.lite.NativeInterpreterWrapper
import org.tensorflow.lite.f_2

/**
 * Загрузка модели из assets в интерпретатор
 */
object AssetModelLoader {
    fun loadModel(context: Context, fileName: String): f_2 {
        val bytes = context.assets.open(fileName).use { it.readBytes() }
        val model = ByteBuffer.allocateDirect(bytes.size).order(ByteOrder.nativeOrder())
        model.put(bytes).rewind()
        return f_2().apply { a = NativeInterpreterWrapper(model) }
    }
}
