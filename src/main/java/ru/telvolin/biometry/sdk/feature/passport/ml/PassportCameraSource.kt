package ru.telvolin.biometry.sdk.feature.passport.ml

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import kotlin.math.max
import ru.telvolin.biometry.sdk.extensions.getRealScreenBounds

/**
 * Maps the frame view's rect (screen pixels) onto camera pictures, which fill the screen the way
 * the preview does (centred, cut to the screen's aspect), and cuts pictures to it.
 */
internal class PassportCameraSource(context: Context) {

    private val screen: Rect = context.getRealScreenBounds()

    /** The frame on the screen; empty until the frame view has measured it. */
    var cropRect: Rect = Rect()

    /** The part of [bitmap] under [cropRect]; the whole picture while the rect is unknown. */
    fun crop(bitmap: Bitmap): Bitmap {
        if (cropRect.isEmpty || screen.isEmpty) return bitmap
        val scale = max(screen.width().toFloat() / bitmap.width, screen.height().toFloat() / bitmap.height)
        val dx = (screen.width() - bitmap.width * scale) / 2
        val dy = (screen.height() - bitmap.height * scale) / 2
        val left = ((cropRect.left - dx) / scale).toInt().coerceIn(0, bitmap.width - 1)
        val top = ((cropRect.top - dy) / scale).toInt().coerceIn(0, bitmap.height - 1)
        val right = ((cropRect.right - dx) / scale).toInt().coerceIn(left + 1, bitmap.width)
        val bottom = ((cropRect.bottom - dy) / scale).toInt().coerceIn(top + 1, bitmap.height)
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
    }
}
