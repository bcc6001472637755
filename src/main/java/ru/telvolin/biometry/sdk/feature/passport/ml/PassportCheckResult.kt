/*
 * Holds one frame's landmark points and four pass/fail flags from the checkers.
 */
package ru.telvolin.biometry.sdk.feature.passport.ml

class PassportCheckResult(
    val points: MutableList<IntArray>,
    val fitPointInFrame: Boolean,
    val fitPointsInRect: Boolean,
    val heightOk: Boolean,
    val widthOk: Boolean,
)
