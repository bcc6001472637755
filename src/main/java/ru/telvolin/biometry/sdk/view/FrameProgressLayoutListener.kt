package ru.telvolin.biometry.sdk.view

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Слушатель layout рамки паспорта. Когда рамка измерена, удаляет себя и
 * подгоняет frameProgress и ivSuccess под прямоугольник рамки.
 */
class FrameProgressLayoutListener(
    frame: SdkBioPassportFrame,
    val frameView: SdkBioPassportFrameView
) : ViewTreeObserver.OnGlobalLayoutListener {
    val frame: View = frame

    /**
     * Until both sizes are positive the listener stays registered and is called again on the next
     * layout.
     */
    override fun onGlobalLayout() {
        // Ждёт готовности layout рамки.
        if (frame.measuredWidth > 0 && frame.measuredHeight > 0) {
            // Removal makes the body run once, even though later layouts would fire again.
            frame.viewTreeObserver.removeOnGlobalLayoutListener(this)  // Удаляет себя.
            val frameRect = frameView.binding.passportFrame.frameRect  // Прямоугольник рамки.
            // Применяет rect к прогресс-бару.
            frameView.applyRect(frameView.binding.frameProgress, Rect().also { frameRect.roundOut(it) })
            // И к иконке успеха.
            frameView.applyRect(frameView.binding.ivSuccess, Rect().also { frameRect.roundOut(it) })
        }
    }
}
