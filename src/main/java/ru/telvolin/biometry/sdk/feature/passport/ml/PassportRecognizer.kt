package ru.telvolin.biometry.sdk.feature.passport.ml

import android.content.Context
import android.graphics.Rect
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentResult
import ru.telvolin.biometry.sdk.ml.img.ImageTransformer
import ru.telvolin.biometry.sdk.ml.img.Luma

/**
 * Checks live camera frames for a passport page: the on-device passport check finds the page's
 * corners, and the part under the frame is measured for light, flare and sharpness. Every checked
 * frame is reported to [onResult] (on the analysis thread).
 */
internal class PassportRecognizer(
    context: Context,
    private val onResult: (DocumentResult) -> Unit,
) : ImageAnalysis.Analyzer {

    private val transformer = ImageTransformer(context)
    private val checker = PassportImageChecker(context)
    private val source = PassportCameraSource(context)

    /** Frames are dropped while this is false. */
    @Volatile
    var isRecognitionEnabled = true

    /** The frame on the screen. */
    var cropRect: Rect
        get() = source.cropRect
        set(value) {
            source.cropRect = value
        }

    override fun analyze(image: ImageProxy) {
        try {
            if (!isRecognitionEnabled) return
            val frame = transformer.cropAndRotateFrame(image)
            val check = checker.checkBitmap(frame)
            // At most about 200 x 200 samples of the page.
            val page = source.crop(frame)
            val luma = Luma(page, maxOf(1, maxOf(page.width, page.height) / 200))
            val quality = PassportAnalyzeResult(check.fitPointInFrame, luma.hasFlare(FLARE_LEVEL, FLARE_SHARE), luma.isBlurry(BLUR_VARIANCE))
            onResult(
                DocumentResult(
                    isLowBrightness = luma.mean() < LOW_BRIGHTNESS,
                    isPassportDetected = quality.isDetected,
                    isInFrame = check.fitPointsInRect,
                    isFullyVisible = check.widthOk,
                    isStable = check.heightOk,
                    hasFlare = quality.hasFlare,
                    isBlurry = quality.isBlurry,
                    // No title check runs on the page.
                    hasTitle = false,
                )
            )
        } finally {
            image.close()
        }
    }

    private companion object {
        const val LOW_BRIGHTNESS = 50
        const val FLARE_LEVEL = 250
        const val FLARE_SHARE = 0.02
        const val BLUR_VARIANCE = 100.0
    }
}
