/*
 * Turns the model's heatmap into six screen-space landmark points. For each of six channels,
 * alignLandmarks flood-fills the connected groups of grid cells at or above the threshold. It
 * keeps the confidence-weighted centroid of the group with the largest total confidence and maps
 * that centroid from the 16-pixel grid back to screen coordinates. Two sets of four corners are
 * then taken from these points through index tables. fillCorners restores up to two missing
 * corners of each set by geometry, and mergePoints settles the two output slots fed by both sets.
 * The graph's labels and buffers and the corner scratch arrays are reused, so calls must not
 * overlap.
 */
package ru.telvolin.biometry.sdk.feature.passport.ml

import java.nio.FloatBuffer
import ru.telvolin.biometry.sdk.ml.ConnectedComponentsScaler
import ru.telvolin.biometry.sdk.ml.EyeRegionIndices
import ru.telvolin.biometry.sdk.ml.FaceMeshGraph
import ru.telvolin.biometry.sdk.ml.FaceRegionIndices

class PassportLandmarkAligner(
    private val connectedComponentsFinder: FaceMeshGraph,
    private val connectedComponentsScaler: ConnectedComponentsScaler
) {

    companion object {
        /**
         * Cells below this confidence are ignored both as seeds and as neighbours during the flood
         * fill.
         */
        private const val HEATMAP_THRESHOLD = 0.3f

        /**
         * NOT_FITTED means no region was found, FIT_IN_FRAME means found in the heatmap,
         * NEED_TO_FIND means restored by fillCorners.
         */
        private const val POINT_NOT_FITTED = 0
        private const val POINT_FIT_IN_FRAME = 1
        private const val POINT_NEED_TO_FIND = 2

        /**
         * Both the number of channels per heatmap cell and the number of output points; a cell's
         * value for a channel sits at cell * 6 + channel.
         */
        private const val POINT_REGION_SIZE = 6

        /**
         * Ranks the candidates so that a found point wins (A if both are found) and a restored
         * point beats a missing one. Two restored points are averaged with integer division, so
         * (10, 20) and (14, 25) give (12, 22). If both are missing, A's coordinates are kept with
         * state NOT_FITTED.
         */
        private fun mergePoints(
            pointA: IntArray, stateA: Int,
            pointB: IntArray, stateB: Int,
            index: Int,
            points: ArrayList<IntArray>,
            states: IntArray
        ) {
            when {
                stateA == POINT_FIT_IN_FRAME -> {
                    states[index] = stateA
                    points[index][0] = pointA[0]
                    points[index][1] = pointA[1]
                }
                stateB == POINT_FIT_IN_FRAME -> {
                    states[index] = stateB
                    points[index][0] = pointB[0]
                    points[index][1] = pointB[1]
                }
                stateA == POINT_NEED_TO_FIND && stateB == POINT_NOT_FITTED -> {
                    states[index] = stateA
                    points[index][0] = pointA[0]
                    points[index][1] = pointA[1]
                }
                stateA == POINT_NOT_FITTED && stateB == POINT_NEED_TO_FIND -> {
                    states[index] = stateB
                    points[index][0] = pointB[0]
                    points[index][1] = pointB[1]
                }
                stateA == POINT_NEED_TO_FIND && stateB == POINT_NEED_TO_FIND -> {
                    states[index] = stateA
                    points[index][0] = (pointA[0] + pointB[0]) / 2
                    points[index][1] = (pointA[1] + pointB[1]) / 2
                }
                stateA == POINT_NOT_FITTED && stateB == POINT_NOT_FITTED -> {
                    states[index] = stateB
                    points[index][0] = pointA[0]
                    points[index][1] = pointA[1]
                }
            }
        }

        // Copies four corners out of the found points and restores missing ones from the fitted corners.
        private fun fillCorners(
            points: ArrayList<IntArray>,
            pointStates: IntArray,
            cornerIndices: IntArray,
            additionalCorners: ArrayList<IntArray>,
            additionalStates: IntArray
        ): Boolean {
            // Only the first four cornerIndices are read, and they are taken in cyclic order, so i
            // and (i + 2) % 4 are opposite. Returns false and restores nothing when fewer than two
            // corners were found.
            var fullCount = 0
            for (index in 0..<4) {
                val cornerIdx = cornerIndices[index]
                additionalCorners[index][0] = points[cornerIdx][0]
                additionalCorners[index][1] = points[cornerIdx][1]
                additionalStates[index] = pointStates[cornerIdx]
                if (additionalStates[index] == POINT_FIT_IN_FRAME) {
                    fullCount++
                }
            }
            if (fullCount == 3) {
                var missedCorner = -1
                for (index in 0..<4) {
                    if (additionalStates[index] == POINT_NOT_FITTED) {
                        missedCorner = index
                        break
                    }
                }
                // Left and right are the missing corner's neighbours and far is its opposite, so
                // left + right - far completes the parallelogram: with 0=(0,0), 1=(10,0),
                // 2=(10,20) and 3 missing, corners 2 + 0 - 1 give (0,20).
                val leftIdx = (missedCorner + 3) % 4
                val rightIdx = (missedCorner + 5) % 4
                val farIdx = (missedCorner + 2) % 4
                additionalStates[missedCorner] = POINT_NEED_TO_FIND
                additionalCorners[missedCorner][0] =
                    additionalCorners[leftIdx][0] + additionalCorners[rightIdx][0] - additionalCorners[farIdx][0]
                additionalCorners[missedCorner][1] =
                    additionalCorners[leftIdx][1] + additionalCorners[rightIdx][1] - additionalCorners[farIdx][1]
                return true
            } else if (fullCount == 2) {
                // The scan leaves only found or missing states here, so exactly two indices are
                // recorded, in ascending order.
                var missedCount = 0
                val missedIndex = IntArray(2)
                for (index in 0..<4) {
                    if (additionalStates[index] == POINT_NOT_FITTED) {
                        missedIndex[missedCount] = index
                        if (missedCount < 1) {
                            missedCount++
                        } else {
                            break
                        }
                    }
                }
                val indexDelta = missedIndex[1] - missedIndex[0]
                var nearDiagonal = indexDelta == 1
                // Indices 0 and 3 are neighbours across the wrap, so they are swapped to 3, 0;
                // then, as for every other adjacent pair, missedIndex[0] + 1 (mod 4) is the other
                // missing corner.
                if (missedIndex[0] == 0 && missedIndex[1] == 3) {
                    missedIndex[0] = 3
                    missedIndex[1] = 0
                    nearDiagonal = true
                }
                if (nearDiagonal) {
                    // Two neighbouring corners are missing: build them perpendicular to the known side
                    val times: Float = if (missedIndex[0] % 2 == 0) {
                        0.704f
                    } else {
                        1.4204545f
                    }
                    // With m = missedIndex[0], left and right are the known corners m + 2 and m +
                    // 3, center is m and far is m + 1 (all mod 4), so center and far are the two
                    // missing corners.
                    val leftIdx = (missedIndex[0] + 2) % 4
                    val rightIdx = (leftIdx + 5) % 4
                    val centerIdx = (rightIdx + 5) % 4
                    val farIdx = (centerIdx + 5) % 4
                    val dx = additionalCorners[rightIdx][0] - additionalCorners[leftIdx][0].toFloat()
                    val dy = additionalCorners[rightIdx][1] - additionalCorners[leftIdx][1].toFloat()
                    additionalStates[centerIdx] = POINT_NEED_TO_FIND
                    // Center is right moved along (-dy, dx), the known side turned a quarter turn,
                    // and far is center moved back by (dx, dy). For example, missing 0 and 1 with
                    // 2=(10,20) and 3=(0,20) gives dx=-10, dy=0 and times 0.704, so 0 becomes (0,
                    // 12.96), truncated to (0,12), and 1 becomes (10,12).
                    additionalCorners[centerIdx][0] =
                        (additionalCorners[rightIdx][0] + (times * -dy)).toInt()
                    additionalCorners[centerIdx][1] =
                        (additionalCorners[rightIdx][1] + (times * dx)).toInt()
                    additionalStates[farIdx] = POINT_NEED_TO_FIND
                    additionalCorners[farIdx][0] =
                        (additionalCorners[centerIdx][0] - dx).toInt()
                    additionalCorners[farIdx][1] =
                        (additionalCorners[centerIdx][1] - dy).toInt()
                    return true
                } else {
                    // Two opposite corners are missing: complete the rectangle from the other two
                    if (missedIndex[0] == 0) {
                        val corner3X = additionalCorners[3][0]
                        val corner1Y = additionalCorners[1][1]
                        val corner1X = additionalCorners[1][0]
                        val corner3Y = additionalCorners[3][1]
                        additionalStates[0] = POINT_NEED_TO_FIND
                        additionalCorners[0][0] = corner3X
                        additionalCorners[0][1] = corner1Y
                        additionalStates[2] = POINT_NEED_TO_FIND
                        additionalCorners[2][0] = corner1X
                        additionalCorners[2][1] = corner3Y
                    } else {
                        val corner0X = additionalCorners[0][0]
                        val corner0Y = additionalCorners[0][1]
                        val corner2X = additionalCorners[2][0]
                        val corner2Y = additionalCorners[2][1]
                        additionalStates[1] = POINT_NEED_TO_FIND
                        additionalCorners[1][0] = corner2X
                        additionalCorners[1][1] = corner0Y
                        additionalStates[3] = POINT_NEED_TO_FIND
                        additionalCorners[3][0] = corner0X
                        additionalCorners[3][1] = corner2Y
                    }
                    return true
                }
            }
            // Reached only with zero, one or four found corners, so the result is true only when
            // all four were found.
            return fullCount == 4
        }
    }

    /**
     * Scratch corner sets reused across calls; fillCorners overwrites all four entries and flags
     * on each call before reading them.
     */
    private val cornerPoints = ArrayList<IntArray>(4).apply {
        repeat(4) { add(IntArray(2)) }
    }
    private val cornerFlags = IntArray(4)
    private val edgePoints = ArrayList<IntArray>(4).apply {
        repeat(4) { add(IntArray(2)) }
    }
    private val edgeFlags = IntArray(4)


    fun alignLandmarks(
        scaleToScreenX: Float,
        scaleToScreenY: Float,
        xOffset: Float,
        yOffset: Float,
        buffer: FloatBuffer
    ): AlignmentResult {
        // Allocated per call because the list is returned inside the result, unlike the corner
        // arrays, which are reused.
        val pointCoords = ArrayList<IntArray>(POINT_REGION_SIZE).apply {
            repeat(POINT_REGION_SIZE) { add(IntArray(2)) }
        }
        val pointStates = IntArray(POINT_REGION_SIZE)
        for (pointType in 0..<POINT_REGION_SIZE) {
            pointStates[pointType] = POINT_NOT_FITTED
            // Labels must be cleared for each channel, or cells labelled during the previous
            // channel's scan would be skipped as already visited.
            for (index in connectedComponentsFinder.regionLabels.indices) {
                connectedComponentsFinder.regionLabels[index] = 0
            }
            // Starting at -1 lets the first region always win, since any region weighs at least
            // the threshold.
            var maxWeight = -1.0f
            var maxCoordsCenterX = 0.0f
            var maxCoordsCenterY = 0.0f
            var currentScanTag = 0
            var nextScanTag = 1
            var anyMembersInRegion = false
            var regionSerialNumber = 1
            val heatMap = buffer.array()
            // Flood-fill every region above the threshold and keep the weighted centroid of the heaviest one
            for (index in 0..<connectedComponentsFinder.cellCount) {
                if (connectedComponentsFinder.regionLabels[index] != 0) {
                    continue
                }
                val confidence = heatMap[index * POINT_REGION_SIZE + pointType]
                if (confidence < HEATMAP_THRESHOLD) {
                    continue
                }
                connectedComponentsFinder.regionLabels[index] = regionSerialNumber
                var centerX = connectedComponentsFinder.xCoords[index].toFloat() * confidence
                var centerY = connectedComponentsFinder.yCoords[index].toFloat() * confidence
                var averageWeight = confidence
                // The frontier starts with the seed alone; the seed is labelled first, so no
                // neighbour loop can add it back.
                var outerMembers = connectedComponentsFinder.buffers[currentScanTag]
                outerMembers.size = 0
                outerMembers.members[outerMembers.size] = index
                outerMembers.size++
                while (true) {
                    connectedComponentsFinder.buffers[nextScanTag].size = 0
                    for (outerIndex in 0..<connectedComponentsFinder.buffers[currentScanTag].size) {
                        val outerValue =
                            connectedComponentsFinder.buffers[currentScanTag].members[outerIndex]
                        var innerIndices = connectedComponentsFinder.neighbors[outerValue]
                        for (innerIndex in innerIndices.indices) {
                            val innerValue = innerIndices[innerIndex]
                            val confidence = heatMap[innerValue * POINT_REGION_SIZE + pointType]
                            if (confidence < HEATMAP_THRESHOLD) {
                                continue
                            }
                            if (connectedComponentsFinder.regionLabels[innerValue] == 0) {
                                connectedComponentsFinder.regionLabels[innerValue] = regionSerialNumber
                                val x = connectedComponentsFinder.xCoords[innerValue].toFloat()
                                val y = connectedComponentsFinder.yCoords[innerValue].toFloat()
                                averageWeight += confidence
                                val nextMembers = connectedComponentsFinder.buffers[nextScanTag]
                                nextMembers.members[nextMembers.size] = innerValue
                                nextMembers.size++
                                centerY += confidence * y
                                centerX += confidence * x
                            }

                        }
                    }
                    anyMembersInRegion = true
                    if (connectedComponentsFinder.buffers[nextScanTag].size == 0) {
                        break
                    }
                    currentScanTag = 1 - currentScanTag
                    nextScanTag = 1 - nextScanTag
                }
                // averageWeight holds the summed confidence, so these are weighted centroids in
                // grid units: cells (2,3) at 0.5 and (3,3) at 1.5 give x = (1 + 4.5) / 2 = 2.75
                // and y = 3.
                val regionCenterX = centerX / averageWeight
                val regionCenterY = centerY / averageWeight
                // The heaviest region wins; on a tie, the region found first is kept because the
                // comparison is strict.
                if (averageWeight > maxWeight) {
                    maxWeight = averageWeight
                    maxCoordsCenterX = regionCenterX
                    maxCoordsCenterY = regionCenterY
                }
                regionSerialNumber++
            }
            // Maps the cell centre to input pixels, removes the border offset and scales to the
            // screen: x = 10 with xOffset 64 and scaleToScreenX 2.5 gives ((10.5 * 16 - 0.5) - 64)
            // * 2.5 = 258.75, truncated to 258.
            if (anyMembersInRegion) {
                pointStates[pointType] = POINT_FIT_IN_FRAME
                // Heatmap cells lie 16 input pixels apart
                pointCoords[pointType][0] =
                    (((maxCoordsCenterX + 0.5f) * 16 - 0.5f - xOffset) * scaleToScreenX).toInt()
                pointCoords[pointType][1] =
                    (((maxCoordsCenterY + 0.5f) * 16 - 0.5f - yOffset) * scaleToScreenY).toInt()
            }
        }
        // Both calls read the states straight from the scan, since fillCorners writes only its own
        // output arrays; the slots are overwritten only after both calls have run.
        val eyesFitted =
            fillCorners(pointCoords, pointStates, EyeRegionIndices.indices, cornerPoints, cornerFlags)
        val bodyFitted =
            fillCorners(
                pointCoords,
                pointStates,
                FaceRegionIndices.indicesA,
                edgePoints,
                edgeFlags
            )
        val pointsFitted = eyesFitted && bodyFitted
        // Slots 0 and 1 come from the first set alone and slots 3 and 4 from the second set alone,
        // carrying any restored position and its NEED_TO_FIND state.
        pointStates[0] = cornerFlags[0]
        pointCoords[0][0] = cornerPoints[0][0]
        pointCoords[0][1] = cornerPoints[0][1]
        pointStates[1] = cornerFlags[1]
        pointCoords[1][0] = cornerPoints[1][0]
        pointCoords[1][1] = cornerPoints[1][1]
        // Slot 5 takes the first set's corner 3 or the second set's corner 0, and slot 2 below
        // takes corner 2 or corner 1 in the same way, as mergePoints ranks them.
        mergePoints(
            cornerPoints[3], cornerFlags[3],
            edgePoints[0], edgeFlags[0],
            5, pointCoords, pointStates
        )
        mergePoints(
            cornerPoints[2], cornerFlags[2],
            edgePoints[1], edgeFlags[1],
            2, pointCoords, pointStates
        )
        pointStates[3] = edgeFlags[2]
        pointCoords[3][0] = edgePoints[2][0]
        pointCoords[3][1] = edgePoints[2][1]
        pointStates[4] = edgeFlags[3]
        pointCoords[4][0] = edgePoints[3][0]
        pointCoords[4][1] = edgePoints[3][1]
        return AlignmentResult(pointsFitted, pointCoords, eyesFitted, bodyFitted)
    }
}
