package ru.telvolin.biometry.sdk.ml.detector

import ru.telvolin.biometry.sdk.ml.ContourIndices

class FacePositionChecker(width: Int) {
    /**
     * For width 640 the bounds are 96 and 544.
     */
    private val leftBound = width * 0.15f
    private val rightBound = width - leftBound

    /**
     * Returns true only when every indicesA point lies strictly left of leftBound and every
     * indicesB point lies strictly right of rightBound.
     */
    fun isWithinFrame(points: List<IntArray>): Boolean {
        var insideLeft = true
        for (i in ContourIndices.indicesA) {
            if (leftBound <= points[i][0]) {
                insideLeft = false
                break
            }
        }
        for (i in ContourIndices.indicesB) {
            if (rightBound >= points[i][0]) {
                return false
            }
        }
        return insideLeft
    }
}
