package ru.telvolin.biometry.sdk.feature.selfie.ui.camera

import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import ru.telvolin.biometry.sdk.ml.PatchModelClassifier
import ru.telvolin.biometry.sdk.ml.img.ImageTransformer

/**
 * The selfie camera's frame analyzer: each frame, cropped to the screen and upright, goes to the
 * liveness check. Every verdict toggles the screen's frame ([SelfieFrameToggle]); a live one is
 * the detection success ([SelfieDetectionSuccess]) and stops the analysis.
 */
class SelfieFrameAnalyzer internal constructor(
    val fragment: SelfieCameraFragment,
    private val classifier: PatchModelClassifier,
    private val transformer: ImageTransformer,
) : ImageAnalysis.Analyzer {

    @Volatile
    var active = true

    override fun analyze(image: ImageProxy) {
        try {
            if (!active) return
            val bitmap = transformer.cropAndRotateFrame(image)
            // null until the check has seen enough frames for a verdict
            val live = classifier.isLive(bitmap) ?: return
            Handler(Looper.getMainLooper()).post { SelfieFrameToggle.toggle(fragment, live) }
            if (live) SelfieDetectionSuccess.onSuccess(this, bitmap)
        } finally {
            image.close()
        }
    }
}
