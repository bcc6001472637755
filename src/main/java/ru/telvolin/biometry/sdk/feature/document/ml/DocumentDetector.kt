package ru.telvolin.biometry.sdk.feature.document.ml

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.telvolin.biometry.sdk.feature.passport.ml.PassportImageChecker
import ru.telvolin.biometry.sdk.ml.img.ImageTransformer

/**
 * Looks for a document in each camera frame: the frame is cropped to the screen, then to
 * [frameRect] (screen coordinates; empty means the whole frame), and checked for brightness,
 * the document's corner points (the passport model), blur and flare. Every result goes to
 * [resultHandler]; frames that pass every check are emitted by [detectedPhotos].
 */
class DocumentDetector(
    context: Context,
    private val orientation: DocumentOrientation,
    private val resultHandler: (DetectionResult) -> Unit,
) : ImageAnalysis.Analyzer {

    /** Frames are only looked at while active. */
    @Volatile
    var active: Boolean = true

    @Volatile
    var frameRect: Rect = Rect()

    private val transformer = ImageTransformer(context)
    private val checker = PassportImageChecker(context)
    private val photos = MutableSharedFlow<Bitmap>(extraBufferCapacity = 8)

    val detectedPhotos: Flow<Bitmap> = photos

    override fun analyze(image: ImageProxy) {
        try {
            if (!active) return
            val frame = transformer.cropAndRotateFrame(image)
            val crop = if (frameRect.isEmpty) frame else transformer.cropBitmap(frame, frameRect)
            val result = detect(crop)
            resultHandler(result)
            if (active && result.passed) photos.tryEmit(crop)
        } finally {
            image.close()
        }
    }

    fun detect(bitmap: Bitmap): DetectionResult {
        // A card lying across is turned upright, the way the model expects a passport page.
        val upright = if (orientation == DocumentOrientation.HORIZONTAL && bitmap.width > bitmap.height) {
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(90f) }, true)
        } else bitmap
        val check = checker.checkBitmap(upright)
        val luma = luma(bitmap)
        val mean = luma.average()
        return DetectionResult(
            lowBrightness = mean < MIN_BRIGHTNESS,
            documentDetected = check.fitPointInFrame,
            fullyInFrame = check.widthOk,
            inFrame = check.fitPointsInRect,
            blurry = sharpness(luma, bitmap.width, bitmap.height) < MIN_SHARPNESS,
            stable = check.heightOk,
            flare = luma.count { it >= FLARE_LEVEL } > luma.size * FLARE_SHARE,
        )
    }

    private fun luma(bitmap: Bitmap): IntArray {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return IntArray(pixels.size) {
            val p = pixels[it]
            (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000
        }
    }

    /** Variance of the Laplacian: a blurred frame has few sharp edges. */
    private fun sharpness(luma: IntArray, width: Int, height: Int): Double {
        if (width < 3 || height < 3) return 0.0
        var sum = 0.0
        var squares = 0.0
        var n = 0
        for (y in 1 until height - 1) for (x in 1 until width - 1) {
            val i = y * width + x
            val lap = (4 * luma[i] - luma[i - 1] - luma[i + 1] - luma[i - width] - luma[i + width]).toDouble()
            sum += lap
            squares += lap * lap
            n++
        }
        val mean = sum / n
        return squares / n - mean * mean
    }

    private companion object {
        const val MIN_BRIGHTNESS = 50.0
        const val MIN_SHARPNESS = 20.0
        const val FLARE_LEVEL = 250
        const val FLARE_SHARE = 0.05
    }
}
