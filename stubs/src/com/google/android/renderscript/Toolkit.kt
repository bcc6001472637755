// Stand-in for the RenderScript Intrinsics Replacement Toolkit (com.google.android.renderscript.Toolkit), which no
// reachable registry serves and whose code is native. Same calls, done here in plain Kotlin on ARGB_8888 pixels:
// NV21 to RGB (BT.601, as RenderScript's intrinsic), bilinear resize and Gaussian blur.
package com.google.android.renderscript

import android.graphics.Bitmap
import kotlin.math.exp
import kotlin.math.floor

/**
 * Only NV21 is offered here, while the Toolkit's YuvFormat also has YV12.
 */
enum class YuvFormat { NV21 }

object Toolkit {

    fun yuvToRgbBitmap(inputArray: ByteArray, sizeX: Int, sizeY: Int, format: YuvFormat): Bitmap {
        val pixels = IntArray(sizeX * sizeY)
        val frame = sizeX * sizeY
        for (y in 0 until sizeY) {
            for (x in 0 until sizeX) {
                val uv = frame + (y shr 1) * sizeX + (x and 1.inv())
                val c = (inputArray[y * sizeX + x].toInt() and 0xFF) - 16
                val e = (inputArray[uv].toInt() and 0xFF) - 128
                val d = (inputArray[uv + 1].toInt() and 0xFF) - 128
                val r = (298 * c + 409 * e + 128) shr 8
                val g = (298 * c - 100 * d - 208 * e + 128) shr 8
                val b = (298 * c + 516 * d + 128) shr 8
                pixels[y * sizeX + x] = argb(255, r, g, b)
            }
        }
        return Bitmap.createBitmap(pixels, sizeX, sizeY, Bitmap.Config.ARGB_8888)
    }

    /**
     * This resize samples bilinearly from the four nearest source pixels, whereas the Toolkit's
     * resize interpolates bicubically; the Toolkit's optional restriction argument is also missing
     * here.
     */
    fun resize(inputBitmap: Bitmap, outputSizeX: Int, outputSizeY: Int): Bitmap {
        val w = inputBitmap.width
        val h = inputBitmap.height
        val src = IntArray(w * h).also { inputBitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val out = IntArray(outputSizeX * outputSizeY)
        for (y in 0 until outputSizeY) {
            val sy = ((y + 0.5f) * h / outputSizeY - 0.5f).coerceIn(0f, h - 1f)
            val y0 = floor(sy).toInt()
            val y1 = minOf(y0 + 1, h - 1)
            val fy = sy - y0
            for (x in 0 until outputSizeX) {
                val sx = ((x + 0.5f) * w / outputSizeX - 0.5f).coerceIn(0f, w - 1f)
                val x0 = floor(sx).toInt()
                val x1 = minOf(x0 + 1, w - 1)
                val fx = sx - x0
                val ch = IntArray(4) { k ->
                    val s = 24 - 8 * k
                    val top = (src[y0 * w + x0] ushr s and 0xFF) * (1 - fx) + (src[y0 * w + x1] ushr s and 0xFF) * fx
                    val bottom = (src[y1 * w + x0] ushr s and 0xFF) * (1 - fx) + (src[y1 * w + x1] ushr s and 0xFF) * fx
                    (top * (1 - fy) + bottom * fy + 0.5f).toInt()
                }
                out[y * outputSizeX + x] = argb(ch[0], ch[1], ch[2], ch[3])
            }
        }
        return Bitmap.createBitmap(out, outputSizeX, outputSizeY, Bitmap.Config.ARGB_8888)
    }

    fun blur(inputBitmap: Bitmap, radius: Int = 5): Bitmap {
        require(radius in 1..25) { "The radius should be between 1 and 25. $radius provided." }
        val w = inputBitmap.width
        val h = inputBitmap.height
        val sigma = 0.4f * radius + 0.6f
        val kernel = FloatArray(2 * radius + 1) { exp(-((it - radius) * (it - radius)) / (2 * sigma * sigma)) }
        val sum = kernel.sum()
        for (i in kernel.indices) kernel[i] /= sum
        // No config check here: the Toolkit accepts only ARGB_8888 and ALPHA_8 bitmaps and throws
        // on others, while this stub reads any config through getPixels and always returns
        // ARGB_8888.
        val pixels = IntArray(w * h).also { inputBitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val pass = pass(pixels, w, h, kernel, 1, 0)
        return Bitmap.createBitmap(pass(pass, w, h, kernel, 0, 1), w, h, Bitmap.Config.ARGB_8888)
    }

    // one direction of the separable blur; samples past an edge take the edge pixel
    private fun pass(src: IntArray, w: Int, h: Int, kernel: FloatArray, dx: Int, dy: Int): IntArray {
        val r = kernel.size / 2
        val out = IntArray(src.size)
        for (y in 0 until h) {
            for (x in 0 until w) {
                val acc = FloatArray(4)
                for (k in kernel.indices) {
                    val px = (x + (k - r) * dx).coerceIn(0, w - 1)
                    val py = (y + (k - r) * dy).coerceIn(0, h - 1)
                    val p = src[py * w + px]
                    for (c in 0 until 4) acc[c] += (p ushr (24 - 8 * c) and 0xFF) * kernel[k]
                }
                out[y * w + x] = argb((acc[0] + 0.5f).toInt(), (acc[1] + 0.5f).toInt(), (acc[2] + 0.5f).toInt(), (acc[3] + 0.5f).toInt())
            }
        }
        return out
    }

    private fun argb(a: Int, r: Int, g: Int, b: Int): Int =
        (a.coerceIn(0, 255) shl 24) or (r.coerceIn(0, 255) shl 16) or (g.coerceIn(0, 255) shl 8) or b.coerceIn(0, 255)
}
