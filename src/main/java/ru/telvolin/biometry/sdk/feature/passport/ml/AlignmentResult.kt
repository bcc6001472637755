package ru.telvolin.biometry.sdk.feature.passport.ml

/**
 * Six aligned points and whether each of the two quads was fitted.
 */
class AlignmentResult(
    val pointsFitted: Boolean,
    val points: MutableList<IntArray>,
    val cornersFitted: Boolean,
    val bodyRegionFitted: Boolean,
)
