package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.graphics.Rect
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentOrientation

internal class FrameRectListener(private val fragment: PassportCameraFragment) : (Rect) -> Unit {
    override fun invoke(rect: Rect) {
        val orientation = fragment.viewModel.detectOrientation()
        // A copy: the rect is the frame view's own value, which also places its progress and icon.
        val rect = Rect(rect)
        // Horizontal documents get a taller detection area than the visible frame
        if (orientation == DocumentOrientation.HORIZONTAL) {
            // Changes the copy in place, and height() is read again after top moves. For
            // example, top 100 and bottom 700 become top -200 and then bottom 700 + 900/6 = 850.
            rect.top -= rect.height() / 2
            rect.bottom += rect.height() / 6
        }
        fragment.detector.frameRect = rect
    }
}
