package ru.telvolin.biometry.sdk.feature.passport.ml

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentResult
import ru.telvolin.biometry.sdk.ml.img.ImageTransformer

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
            val luma = luma(source.crop(frame))
            val quality = PassportAnalyzeResult(check.fitPointInFrame, hasFlare(luma), isBlurry(luma))
            onResult(
                DocumentResult(
                    isLowBrightness = luma.values.average() < LOW_BRIGHTNESS,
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

    /** Brightness (0-255) of at most about 200 x 200 samples of a picture, and the Laplacian at each. */
    private class Luma(val values: IntArray, val laplacian: IntArray)

    private fun luma(bitmap: Bitmap): Luma {
        val step = maxOf(1, maxOf(bitmap.width, bitmap.height) / 200)
        val w = bitmap.width
        val pixels = IntArray(w * bitmap.height).also { bitmap.getPixels(it, 0, w, 0, 0, w, bitmap.height) }
        // Samples keep off the edges so that each has its four neighbours.
        val at = (1 until bitmap.height - 1 step step).flatMap { y -> (1 until w - 1 step step).map { x -> y * w + x } }
        return Luma(
            IntArray(at.size) { gray(pixels[at[it]]) },
            IntArray(at.size) { val p = at[it]
                4 * gray(pixels[p]) - gray(pixels[p - 1]) - gray(pixels[p + 1]) - gray(pixels[p - w]) - gray(pixels[p + w]) },
        )
    }

    private fun gray(color: Int) = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000

    /** Flare: more than [FLARE_SHARE] of the page is blown out. */
    private fun hasFlare(luma: Luma) = luma.values.count { it >= FLARE_LEVEL } > luma.values.size * FLARE_SHARE

    /** Blur: the variance of the Laplacian over the page stays under [BLUR_VARIANCE]. */
    private fun isBlurry(luma: Luma): Boolean {
        if (luma.laplacian.isEmpty()) return true
        val mean = luma.laplacian.average()
        return luma.laplacian.sumOf { (it - mean) * (it - mean) } / luma.laplacian.size < BLUR_VARIANCE
    }

    private companion object {
        const val LOW_BRIGHTNESS = 50
        const val FLARE_LEVEL = 250
        const val FLARE_SHARE = 0.02
        const val BLUR_VARIANCE = 100.0
    }
}
