package ru.telvolin.biometry.sdk.ml.detector

import ru.telvolin.biometry.sdk.ml.EyeRegionIndices
import ru.telvolin.biometry.sdk.ml.FaceRegionIndices
import ru.telvolin.biometry.sdk.ml.util.PointSmoother
import kotlin.math.sqrt

class PoseStabilityTracker(private val faceSize: Int) {
    private val xFilter = PointSmoother(0.8f)
    private val xSpeedFilter = PointSmoother(5.0f)
    private val yFilter = PointSmoother(0.8f)
    private val ySpeedFilter = PointSmoother(5.0f)

    private val filteredGroupA = FloatArray(2)
    private val filteredGroupB = FloatArray(2)
    private val filteredGroupC = FloatArray(2)
    private val filteredGroupD = FloatArray(2)
    private val scratchGroupA = FloatArray(2)
    private val scratchGroupB = FloatArray(2)

    companion object {
        // Averages only the first four indices, so indices needs at least four entries. The out
        // array is reused to avoid allocating on every frame.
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

    /**
     * Each region feeds one averaged point to two smoothers with different parameters. A frame is
     * stable when the gap between their outputs is within the threshold for both regions.
     */
    fun checkStability(points: List<IntArray>, considerEyes: Boolean, considerFace: Boolean, margin: Int): Boolean {
        if (considerEyes) {
            averagePoints(points, EyeRegionIndices.indices, scratchGroupA)
            xFilter.filter(scratchGroupA, filteredGroupA)
            xSpeedFilter.filter(scratchGroupA, filteredGroupB)
        } else {
            // Turning a region off resets both of its smoothers, call counts included.
            xFilter.reset()
            xSpeedFilter.reset()
        }

        if (considerFace) {
            averagePoints(points, FaceRegionIndices.indicesA, scratchGroupB)
            yFilter.filter(scratchGroupB, filteredGroupC)
            ySpeedFilter.filter(scratchGroupB, filteredGroupD)
        } else {
            yFilter.reset()
            ySpeedFilter.reset()
        }

        // The result stays false while either speed smoother has fewer calls than its
        // initialValue.
        if (xSpeedFilter.updateCount < xSpeedFilter.initialValue) return false
        if (ySpeedFilter.updateCount < ySpeedFilter.initialValue) return false

        // Example: faceSize 200 with margin 2 gives 35, and margin 1 gives 70. Margin 0 gives an
        // infinite threshold for a positive faceSize.
        val threshold = 0.35f * faceSize / margin
        val distX = FloatArray(2).apply {
            this[0] = filteredGroupA[0] - filteredGroupB[0]
            this[1] = filteredGroupA[1] - filteredGroupB[1]
        }.let { sqrt(it[0] * it[0] + it[1] * it[1]) }

        val distY = FloatArray(2).apply {
            this[0] = filteredGroupC[0] - filteredGroupD[0]
            this[1] = filteredGroupC[1] - filteredGroupD[1]
        }.let { sqrt(it[0] * it[0] + it[1] * it[1]) }

        return distX <= threshold && distY <= threshold
    }
}
