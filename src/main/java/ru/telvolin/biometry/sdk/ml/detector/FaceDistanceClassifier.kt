/*
 * Compares the segment between points 3 and 4 with the one between points 0 and 1, so the list
 * needs at least five points.
 */
package ru.telvolin.biometry.sdk.ml.detector

import android.graphics.Point
import kotlin.math.hypot

object FaceDistanceClassifier {
    fun classifyDistance(points: List<IntArray>): FaceDistanceResult {
        val A = Point(points[0][0], points[0][1])
        val B = Point(points[1][0], points[1][1])
        val C = Point(points[3][0], points[3][1])
        val D = Point(points[4][0], points[4][1])

        var lengthDelta = -(hypot((B.x - A.x).toDouble(), (B.y - A.y).toDouble()).toFloat() -
                hypot((C.x - D.x).toDouble(), (C.y - D.y).toDouble()).toFloat())

        // Lengths 50 and 200 give a difference of 150, which is Near; exactly 60 or 170, and
        // anything below 60, give Mid.
        return when {
            lengthDelta > 60.0f && lengthDelta < 170.0f -> FaceDistanceResult.Near
            lengthDelta > 170.0f -> FaceDistanceResult.Far
            else -> FaceDistanceResult.Mid
        }
    }
}
