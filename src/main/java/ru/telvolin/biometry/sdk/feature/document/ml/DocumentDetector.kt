package ru.telvolin.biometry.sdk.feature.document.ml

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.telvolin.biometry.sdk.feature.passport.ml.PassportImageChecker
import ru.telvolin.biometry.sdk.ml.img.ImageTransformer
import ru.telvolin.biometry.sdk.ml.img.Luma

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
        val luma = Luma(bitmap)
        return DetectionResult(
            lowBrightness = luma.mean() < MIN_BRIGHTNESS,
            documentDetected = check.fitPointInFrame,
            fullyInFrame = check.widthOk,
            inFrame = check.fitPointsInRect,
            blurry = luma.isBlurry(MIN_SHARPNESS),
            stable = check.heightOk,
            flare = luma.hasFlare(FLARE_LEVEL, FLARE_SHARE),
        )
    }

    private companion object {
        const val MIN_BRIGHTNESS = 50.0
        const val MIN_SHARPNESS = 20.0
        const val FLARE_LEVEL = 250
        const val FLARE_SHARE = 0.05
    }
}
