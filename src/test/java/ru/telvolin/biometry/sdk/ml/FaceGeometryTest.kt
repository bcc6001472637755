/*
 * Tests the helpers that judge six face or document points: the stability tracker, the point
 * smoother, the distance classifier, the frame-position checker and the image-bounds checker. Each
 * test builds its points with spread, which shifts all six by dx and sets the widths of the top
 * and bottom edges. Most helpers are stateless, but PoseStabilityTracker keeps history between
 * calls. Its checks therefore depend on the order of calls, and a fresh tracker is made wherever a
 * clean warm-up is needed.
 */
package ru.telvolin.biometry.sdk.ml

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.biometry.sdk.ml.detector.FaceDistanceClassifier
import ru.telvolin.biometry.sdk.ml.detector.FaceDistanceResult
import ru.telvolin.biometry.sdk.ml.detector.FacePositionChecker
import ru.telvolin.biometry.sdk.ml.detector.ImageBoundsChecker
import ru.telvolin.biometry.sdk.ml.detector.PoseStabilityTracker
import ru.telvolin.biometry.sdk.ml.util.PointSmoother

/** Face geometry over the six points of a document spread (0 top-left ... 4 bottom-left). */
@RunWith(RobolectricTestRunner::class)
class FaceGeometryTest {

    // top edge 0-1, middle 5-2, bottom 4-3
    private fun spread(dx: Int = 0, topWidth: Int = 500, bottomWidth: Int = 500) = listOf(
        intArrayOf(50 + dx, 100), intArrayOf(50 + topWidth + dx, 100), intArrayOf(550 + dx, 400),
        intArrayOf(50 + bottomWidth + dx, 700), intArrayOf(50 + dx, 700), intArrayOf(50 + dx, 400)
    )

    @Test
    fun stillPointsBecomeStableAfterWarmUpAndMovingOnesDoNot() {
        // One tracker serves every check up to the sliding case, so its history carries from one
        // assertion to the next.
        val tracker = PoseStabilityTracker(1000)
        // Six calls on unmoved points: the first four give false and every call from the fifth on
        // gives true.
        val verdicts = List(6) { tracker.checkStability(spread(), true, true, 10) }
        assertEquals(listOf(false, false, false, false, true, true), verdicts)

        // a jump of 200 px is far above 0.35 * 1000 / 10 = 35 px; held still there, the points are stable again
        assertFalse(tracker.checkStability(spread(dx = 200), true, true, 10))
        // Recovery after a jump is shorter than the first warm-up: one more false at the new
        // place, then true.
        assertEquals(listOf(false, true, true), List(3) { tracker.checkStability(spread(dx = 200), true, true, 10) })
        // points that keep moving 50 px a frame never are
        val sliding = PoseStabilityTracker(1000)
        // Each of the 20 frames moves 50 px further than the one before, so no verdict in the list
        // is true.
        assertFalse(List(20) { sliding.checkStability(spread(dx = 50 * it), true, true, 10) }.any { it })

        // a region turned off starts the warm-up again
        val moving = PoseStabilityTracker(1000)
        repeat(5) { moving.checkStability(spread(), true, true, 10) }
        // A false first flag gives false even though the points have not moved.
        assertFalse(moving.checkStability(spread(), false, true, 10))
        // The full four-call warm-up is needed again before the next true.
        assertFalse(List(4) { moving.checkStability(spread(), true, true, 10) }.any { it })
        assertTrue(moving.checkStability(spread(), true, true, 10))
    }

    @Test
    fun smootherFollowsConstantInputFromTheFirstCallAndAfterReset() {
        val smoother = PointSmoother(0.8f)
        val out = FloatArray(2)
        // The first call has no earlier value to blend with, so the input is copied straight to
        // out.
        smoother.filter(floatArrayOf(10f, 20f), out)
        assertArrayEquals(floatArrayOf(10f, 20f), out, 1e-4f)
        smoother.filter(floatArrayOf(30f, 20f), out)
        // coefficient 0.8 weighs a new value 0.8 / 1.8; the earlier one fades by the rest
        val decay = 1 - 0.8f / 1.8f
        // decay is about 0.556, so the x value is (30 + 5.56) / 1.556, about 22.86, and y stays
        // 20.
        assertEquals((30f + 10f * decay) / (1 + decay), out[0], 1e-3f)
        smoother.reset()
        smoother.filter(floatArrayOf(-5f, 7f), out)
        assertArrayEquals(floatArrayOf(-5f, 7f), out, 1e-4f)
        // updateCount counts calls since reset, so it is 1 here and not 3.
        assertEquals(1, smoother.updateCount)
    }

    @Test
    fun distanceClassesFollowTheEdgeDifference() {
        // The bottom edge is always 500 wide and only the top varies. A difference of 100 gives
        // Near and 200 gives Far, while 0, 60 and 170 all give Mid.
        assertEquals(FaceDistanceResult.Near, FaceDistanceClassifier.classifyDistance(spread(topWidth = 400)))
        assertEquals(FaceDistanceResult.Far, FaceDistanceClassifier.classifyDistance(spread(topWidth = 300)))
        assertEquals(FaceDistanceResult.Mid, FaceDistanceClassifier.classifyDistance(spread()))
        assertEquals(FaceDistanceResult.Mid, FaceDistanceClassifier.classifyDistance(spread(topWidth = 440)))
        assertEquals(FaceDistanceResult.Mid, FaceDistanceClassifier.classifyDistance(spread(topWidth = 330)))
    }

    @Test
    fun positionNeedsLeftPointsLeftAndRightPointsRightOfTheMargins() {
        // At width 640 the default spread passes, with left points at x 50 and right points at
        // 550. A shift of 50 puts them at 100 and 600 and fails. Pulling point 2 in from 550 to
        // 544 fails as well.
        val checker = FacePositionChecker(640)
        assertTrue(checker.isWithinFrame(spread()))
        assertFalse(checker.isWithinFrame(spread(dx = 50)))
        val rightShort = spread().also { it[2][0] = 544 }
        assertFalse(checker.isWithinFrame(rightShort))
    }

    @Test
    fun boundsIncludeZeroAndExcludeTheSize() {
        val checker = ImageBoundsChecker(640, 800)
        // A seventh point at (-1, -1), beyond the six, does not make the check fail.
        assertTrue(checker.allPointsInside(spread() + listOf(intArrayOf(-1, -1))))
        // 0 and size - 1 are inside, while 640 in x and -1 in y are outside.
        assertTrue(checker.allPointsInside(spread().also { it[0][0] = 0; it[3][1] = 799 }))
        assertFalse(checker.allPointsInside(spread().also { it[1][0] = 640 }))
        assertFalse(checker.allPointsInside(spread().also { it[4][1] = -1 }))
    }
}
