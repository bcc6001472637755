package ru.telvolin.biometry.sdk.ml.img

import android.graphics.Bitmap

/**
 * Преобразованное изображение и коэффициенты масштабирования от него к размерности фрейма и экрана
 */
data class TransformedImage(
    val borderedBitmap: Bitmap,
    val bitmap: Bitmap,
    val scaleToFrameX: Float,
    val scaleToFrameY: Float,
    val scaleToScreenX: Float,
    val scaleToScreenY: Float,
    val xOffset: Float,
    val yOffset: Float
)
