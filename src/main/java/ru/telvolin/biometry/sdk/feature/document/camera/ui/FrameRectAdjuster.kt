package ru.telvolin.biometry.sdk.feature.document.camera.ui

import android.graphics.Rect
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentOrientation

internal class FrameRectAdjuster(
    private val fragment: DocumentCameraFragment
) : (Rect) -> Unit {
    override fun invoke(rect: Rect) {

        if (fragment.viewModel.detectOrientation() == DocumentOrientation.HORIZONTAL) {
            // Height is read again after top moves. For height 300, top rises 150, height becomes
            // 450, so bottom grows 75.
            rect.top -= rect.height() / 2
            rect.bottom += rect.height() / 6
        }

        fragment.documentDetector.frameRect = rect
    }

}
