package ru.telvolin.biometry.sdk.feature.document.ml

/**
 * The checks of one passport frame; [hasTitle] is null when the frame was not looked at for a title.
 */
data class DocumentResult(
    val isLowBrightness: Boolean,
    val isPassportDetected: Boolean,
    val isInFrame: Boolean,
    val isFullyVisible: Boolean,
    val isStable: Boolean,
    val hasFlare: Boolean,
    val isBlurry: Boolean,
    val hasTitle: Boolean?,
)
