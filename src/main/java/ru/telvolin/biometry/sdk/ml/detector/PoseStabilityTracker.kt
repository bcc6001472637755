/*
 * Decides whether a face has held still by following the mean position of eye points and of face
 * points across frames. Each enabled region's centre goes into two smoothers, one built with 0.8
 * and one with 5.0, and the distance between their outputs serves as that region's motion. The
 * result is true only once both speed smoothers are warmed up and both distances stay within a
 * threshold that grows with faceSize and shrinks with frameRate. The smoothers carry state between
 * calls, so pass one frame per call, in order.
 */
package ru.telvolin.biometry.sdk.ml.detector

import ru.telvolin.biometry.sdk.ml.EyeRegionIndices
import ru.telvolin.biometry.sdk.ml.FaceRegionIndices
import ru.telvolin.biometry.sdk.ml.util.PointSmoother
import kotlin.math.sqrt

class PoseStabilityTracker(private val faceSize: Int) {
    private val eyeFilter = PointSmoother(0.8f)
    private val eyeSpeedFilter = PointSmoother(5.0f)
    private val faceFilter = PointSmoother(0.8f)
    private val faceSpeedFilter = PointSmoother(5.0f)

    private val eyeSmoothed = FloatArray(2)
    private val eyeSpeedSmoothed = FloatArray(2)
    private val faceSmoothed = FloatArray(2)
    private val faceSpeedSmoothed = FloatArray(2)
    private val eyeCentre = FloatArray(2)
    private val faceCentre = FloatArray(2)

    companion object {
        // Only the first four indices are averaged, so indices needs at least four entries; out is
        // zeroed first, so it can be reused.
        fun averagePoints(points: List<IntArray>, indices: IntArray, out: FloatArray) {
            out[0] = 0f
            out[1] = 0f
            for (i in 0 until 4) {
                val idx = indices[i]
                out[0] += points[idx][0]
                out[1] += points[idx][1]
            }
            out[0] /= 4f
            out[1] /= 4f
        }
    }

    fun checkStability(points: List<IntArray>, considerEyes: Boolean, considerFace: Boolean, frameRate: Int): Boolean {
        if (considerEyes) {
            averagePoints(points, EyeRegionIndices.indices, eyeCentre)
            eyeFilter.filter(eyeCentre, eyeSmoothed)
            eyeSpeedFilter.filter(eyeCentre, eyeSpeedSmoothed)
        } else {
            // Turning a region off resets both of its smoothers, call counts included.
            eyeFilter.reset()
            eyeSpeedFilter.reset()
        }

        if (considerFace) {
            averagePoints(points, FaceRegionIndices.indicesA, faceCentre)
            faceFilter.filter(faceCentre, faceSmoothed)
            faceSpeedFilter.filter(faceCentre, faceSpeedSmoothed)
        } else {
            faceFilter.reset()
            faceSpeedFilter.reset()
        }

        // The result stays false while either speed smoother has fewer calls than its
        // warmUpCalls.
        if (eyeSpeedFilter.updateCount < eyeSpeedFilter.warmUpCalls) return false
        if (faceSpeedFilter.updateCount < faceSpeedFilter.warmUpCalls) return false

        // Example: faceSize 200 with frameRate 2 gives 35, and frameRate 1 gives 70. frameRate 0 gives an
        // infinite threshold for a positive faceSize.
        val threshold = 0.35f * faceSize / frameRate
        // Euclidean distance between the two smoothed eye centres; a difference of (3, 4) gives 5.
        // While eyes are off, the arrays keep the last values written to them, which are zeros
        // before any.
        val eyeGap = FloatArray(2).apply {
            this[0] = eyeSmoothed[0] - eyeSpeedSmoothed[0]
            this[1] = eyeSmoothed[1] - eyeSpeedSmoothed[1]
        }.let { sqrt(it[0] * it[0] + it[1] * it[1]) }

        val faceGap = FloatArray(2).apply {
            this[0] = faceSmoothed[0] - faceSpeedSmoothed[0]
            this[1] = faceSmoothed[1] - faceSpeedSmoothed[1]
        }.let { sqrt(it[0] * it[0] + it[1] * it[1]) }

        // Both comparisons are inclusive, so a gap equal to the threshold still counts as stable.
        return eyeGap <= threshold && faceGap <= threshold
    }
}
