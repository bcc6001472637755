package ru.telvolin.biometry.sdk.view

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Слушатель layout рамки паспорта. Когда рамка измерена: вычисляет rect, обновляет rectData,
 * применяет его к frameProgress/ivSuccess и вызывает updateLayout.
 */
class FrameRectLayoutListener(
    frame: SdkBioPassportFrame,
    val frameView: SdkBioPassportFrameView
) : ViewTreeObserver.OnGlobalLayoutListener {
    val frame: View = frame

    override fun onGlobalLayout() {
        // Ждёт готовности layout рамки.
        if (frame.measuredWidth > 0 && frame.measuredHeight > 0) {
            frame.viewTreeObserver.removeOnGlobalLayoutListener(this)  // Удаляет себя.
            val frameRect = frameView.binding.passportFrame.frameRect  // Прямоугольник рамки.
            val rect = Rect()
            frameRect.roundOut(rect)  // Округлённый rect.
            // rectData is set before the views are resized and before updateLayout runs.
            frameView.rectData.value = rect
            // Применяет rect к прогресс-бару и иконке.
            val binding = frameView.binding
            // The same Rect object goes to rectData and to both applyRect calls.
            frameView.applyRect(binding.frameProgress, rect)
            frameView.applyRect(binding.ivSuccess, rect)
            // Called last, after both views have received the rect.
            frameView.updateLayout()
        }
    }
}
