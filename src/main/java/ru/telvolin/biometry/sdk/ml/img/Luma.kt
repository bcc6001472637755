package ru.telvolin.biometry.sdk.ml.img

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Brightness (0-255) of a picture's inner pixels, every [step]th in each direction, and the
 * Laplacian at each: what the camera checks measure for light, flare and sharpness.
 */
internal class Luma(bitmap: Bitmap, step: Int = 1) {
    val values: IntArray
    val laplacian: IntArray

    init {
        val w = bitmap.width
        val pixels = IntArray(w * bitmap.height).also { bitmap.getPixels(it, 0, w, 0, 0, w, bitmap.height) }
        // Samples keep off the edges so that each has its four neighbours.
        val at = (1 until bitmap.height - 1 step step).flatMap { y -> (1 until w - 1 step step).map { x -> y * w + x } }
        values = IntArray(at.size) { gray(pixels[at[it]]) }
        laplacian = IntArray(at.size) {
            val p = at[it]
            4 * gray(pixels[p]) - gray(pixels[p - 1]) - gray(pixels[p + 1]) - gray(pixels[p - w]) - gray(pixels[p + w])
        }
    }

    /** Mean brightness. */
    fun mean(): Double = values.average()

    /** More than [share] of the samples are at [level] or brighter. */
    fun hasFlare(level: Int, share: Double) = values.count { it >= level } > values.size * share

    /** Blur: the variance of the Laplacian stays under [minVariance]. */
    fun isBlurry(minVariance: Double): Boolean {
        if (laplacian.isEmpty()) return true
        val mean = laplacian.average()
        return laplacian.sumOf { (it - mean) * (it - mean) } / laplacian.size < minVariance
    }

    private fun gray(color: Int) = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000
}
