/*
 * Passes when the first six points, or all of them if there are fewer, lie inside the image; an
 * empty list passes.
 */
package ru.telvolin.biometry.sdk.ml.detector

class ImageBoundsChecker(private val width: Int, private val height: Int) {
    fun allPointsInside(points: List<IntArray>): Boolean {
        return points.take(6).all { (x, y) ->
            x in 0 until width && y in 0 until height
        }
    }
}
