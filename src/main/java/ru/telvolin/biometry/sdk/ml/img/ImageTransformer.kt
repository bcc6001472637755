package ru.telvolin.biometry.sdk.ml.img

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import androidx.camera.core.ImageProxy
import com.google.android.renderscript.Toolkit
import com.google.android.renderscript.YuvFormat
import ru.telvolin.biometry.sdk.extensions.getRealScreenBounds
import ru.telvolin.biometry.sdk.ml.YuvImageUtils
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class ImageTransformer(context: Context) {

    /**
     * Screen bounds are read once at construction, so frame-coordinate math keeps using them even
     * if the screen size later changes.
     */
    private val frameRect = context.getRealScreenBounds()

    /**
     * Нормализация картинки, приведение цветовой палитры к диапазону от 0 до 1
     * @param pixels массив для которого мы будем сохранять картинку
     * @param bitmap сохраняемая картинка
     */
    fun normalizeToFloats(pixels: FloatArray, bitmap: Bitmap) {
        // pixels must hold at least 3 * width * height floats; output is interleaved R, G, B per
        // pixel and alpha is dropped. A red channel of 255 gives 1.0.
        var bytesLen = bitmap.height * bitmap.width
        val intValues = IntArray(bytesLen)
        bitmap.getPixels(intValues, 0, bitmap.width, 0, 0,
            bitmap.width, bitmap.height)
        val rgbMax = 255f
        var i = 0
        var pixel: Int
        while (bytesLen != 0) {
            pixel = intValues[i]
            pixels[i * 3] = Color.red(pixel) / rgbMax
            pixels[i * 3 + 1] = Color.green(pixel) / rgbMax
            pixels[i * 3 + 2] = Color.blue(pixel) / rgbMax
            i++
            bytesLen--
        }
    }

    /**
     * Обрезает изображение и разворачивает
     *
     * @param image Кадр с камеры
     * @return нарезанное изображение
     */
    fun cropAndRotateFrame(image: ImageProxy): Bitmap {
        val smallerSide = min(image.width, image.height)
        val longerSide = max(image.width, image.height)
        val frameWidth = frameRect.width()
        // Screen aspect as height over width, for example 2340 / 1080 ≈ 2.17 on a 1080x2340
        // screen.
        val frameDim = frameRect.height().toFloat() / frameWidth
        val width: Int
        val height: Int
        // Picks the side that limits a crop with the screen aspect. Both results are even because
        // of the final * 2.
        if (longerSide.toFloat() / frameDim > smallerSide) {
            width = (smallerSide / 2f).roundToInt() * 2
            height = ((width * frameDim).toInt() / 2f).roundToInt() * 2
        } else {
            height = (longerSide / 2f).roundToInt() * 2
            width = ((height / frameDim).toInt() / 2f).roundToInt() * 2
        }
        val degrees = image.imageInfo.rotationDegrees
        // For 90 and 270 the frame is still unrotated, so the output width runs along
        // image.height. The crop is centred on that axis.
        val rect = if (degrees == 90 || degrees == 270) {
            Rect(0, (image.height - width) / 2, height, width + (image.height - width) / 2)
        } else {
            Rect((image.width - width) / 2, 0, width + (image.width - width) / 2, height)
        }
        val yuvBytes = YuvImageUtils.cropImageToBytes(
            image,
            rect
        )
        val rotated = if (degrees == 90 || degrees == 270) {
            // Dimensions passed are those of the cropped buffer before rotation, which are swapped
            // for 90 and 270.
            YuvImageUtils.rotateYuv420(yuvBytes, height, width, degrees)
        } else {
            YuvImageUtils.rotateYuv420(yuvBytes, width, height, degrees)
        }
        return Toolkit.yuvToRgbBitmap(rotated, width, height, YuvFormat.NV21)
    }

    /**
     * Вырезает из изображения область, заданную в координатах фрейма
     *
     * @param srcBitmap исходное изображение
     * @param position вырезаемая область
     * @return вырезанное изображение
     */
    fun cropBitmap(srcBitmap: Bitmap, position: Rect): Bitmap {
        // position is in screen coordinates. With a 540x1170 bitmap on a 1080x2340 screen the
        // scale is 0.5, so (100,200,300,400) becomes (50,100,150,200).
        val scale = min(
            srcBitmap.width.toFloat() / frameRect.width(),
            srcBitmap.height.toFloat() / frameRect.height()
        )
        val scaledPosition = Rect((position.left * scale).toInt(), (position.top * scale).toInt(),
            (position.right * scale).toInt(), (position.bottom * scale).toInt())
        // Bitmap.createBitmap throws IllegalArgumentException if the scaled rect leaves the source
        // bitmap.
        return Bitmap.createBitmap(
            srcBitmap, scaledPosition.left, scaledPosition.top,
            scaledPosition.width(), scaledPosition.height()
        )
    }

    /**
     * Приведение bitmap к формату фрейма c рамками
     */
	@SuppressLint("CheckResult")
	fun fitToFrame(bitmap: Bitmap, desiredWidth: Int, desiredHeight: Int, offset: Int, customRect: Rect? = null): TransformedImage {
		log("Start")

		val rect = customRect ?: frameRect
		val frameWidth: Float = rect.width().toFloat()
		val frameHeight: Float = rect.height().toFloat()
		// Fits the largest area with the frame aspect inside desired minus offset. For 256x256,
		// offset 0 and a 1080x2340 frame, the result is 118x256.
		val frameRatio = frameHeight / frameWidth

		var requiredImageHeight = desiredHeight - offset
		var requiredImageWidth = desiredWidth - offset
		if ( requiredImageHeight / frameRatio > requiredImageWidth )
			requiredImageHeight = ( requiredImageWidth * frameRatio ).toInt()
		else
			requiredImageWidth = ( requiredImageHeight / frameRatio ).toInt()

		// scaleToFrameX and scaleToFrameY map scaled-image pixels back to the source bitmap, and
		// scaleToScreenX and scaleToScreenY map them to the frame. Offsets must be subtracted first
		// for points taken from borderedBitmap.
		val scaleToFrameX = bitmap.width / requiredImageWidth.toFloat() // коэффициент ужатия исходной картинки
		val scaleToFrameY = bitmap.height / requiredImageHeight.toFloat() // коэффициент ужатия исходной картинки
		val scaleToScreenX = frameWidth / requiredImageWidth
		val scaleToScreenY = frameHeight / requiredImageHeight
		// Centres the image. In the example above horOffset is (256 - 118) / 2 = 69 and verOffset
		// is 0.
		val horOffset = (desiredWidth - (requiredImageWidth)) / 2f
		val verOffset = (desiredHeight - (requiredImageHeight)) / 2f

		//resize bitmap to frames borders
		val scaledBitmap = Bitmap.createScaledBitmap(bitmap, requiredImageWidth, requiredImageHeight, true)
		log("Bitmap resize")
		val borderedBitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, scaledBitmap.config!!)
		val canvas = Canvas(borderedBitmap)
		// The area outside the scaled image stays black.
		canvas.drawColor(Color.BLACK)
		canvas.drawBitmap(scaledBitmap, horOffset, verOffset, null)
		log("End")
		return TransformedImage(borderedBitmap, scaledBitmap, scaleToFrameX, scaleToFrameY, scaleToScreenX, scaleToScreenY, horOffset, verOffset)
	}

	private fun log(msg: String) {
        System.currentTimeMillis()
    }

	/**
	 * Обрезает изображение по координатам ключевых точек
	 */
	fun cropByLandmarks(scaledBitmap: Bitmap, probs: List<IntArray>): Bitmap {
		// probs needs at least six points, each with x and y, or indexing throws.
		val minX = min(probs[0][0], min(probs[4][0], probs[5][0]))
		val minY = min(probs[0][1], probs[1][1])
		val maxX = max(probs[1][0], max(probs[2][0], probs[3][0]))
		val maxY = max(probs[3][1], probs[4][1])

		val width = maxX - minX
		val height = maxY - minY

		val x = max(min(minX, maxX), 0)
		val y = max(min(minY, maxY), 0)
		val newWidth = min(width, scaledBitmap.width - x)
		val newHeight = min(height, scaledBitmap.height - y)
		return Bitmap.createBitmap(scaledBitmap, x, y, newWidth, newHeight)
	}

	/**
	 * Масштабирование
	 *
	 * @param src изображение
	 * @param dstWidth ширина в пикселях
	 * @param dstHeight высота в пикселях
	 *
	 * @return Точно измерянное под размер изображение
	 */
	fun scaleBitmap(src: Bitmap, dstWidth: Int, dstHeight: Int): Bitmap {
		val width = src.width
		val height = src.height

		// The axes are scaled independently, so aspect ratio is not kept. 640x480 to 320x320 gives
		// 0.5 and about 0.67.
		val scaleWidth = dstWidth.toFloat() / width
		val scaleHeight = dstHeight.toFloat() / height

		val matrix = Matrix()
		matrix.postScale(scaleWidth, scaleHeight)

		// filter = false means no bilinear filtering during the scale.
		return Bitmap.createBitmap(src, 0, 0, width, height, matrix, false)
	}

	/**
	 * Находит средние значения r, g и b каналов для изображений
	 *
	 * @param bitmap картинка
	 * @return усредненные значения цветовых каналов
	 */
	fun averageColor(bitmap: Bitmap): RgbAverage {
		var bytesLen = bitmap.height * bitmap.width
		val pixels = IntArray(bytesLen)
		bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
		var r = 0
		var g = 0
		var b = 0
		for (pixel in pixels) {
			r += Color.red(pixel)
			g += Color.green(pixel)
			b += Color.blue(pixel)
		}
		// The result is the per-channel mean in the 0 to 255 range; alpha is ignored.
		return RgbAverage(r / bytesLen.toFloat(), g / bytesLen.toFloat(), b / bytesLen.toFloat())
	}
}
