package ru.telvolin.biometry.sdk.feature.document.ml

/**
 * The checks of one camera frame, as the document detector reports them.
 */
data class DetectionResult(
    val lowBrightness: Boolean,
    val documentDetected: Boolean,
    val fullyInFrame: Boolean,
    val inFrame: Boolean,
    val blurry: Boolean,
    val stable: Boolean,
    val flare: Boolean,
) {
    /** Every check passed: the frame is good enough to be a photo of the document. */
    val passed: Boolean
        get() = !lowBrightness && documentDetected && fullyInFrame && inFrame && !blurry && stable && !flare
}
