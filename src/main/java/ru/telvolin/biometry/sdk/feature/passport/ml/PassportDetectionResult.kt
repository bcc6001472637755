package ru.telvolin.biometry.sdk.feature.passport.ml

import android.graphics.Bitmap

/**
 * One picture the passport camera took (see [PassportDetector.results]).
 */
internal sealed class PassportDetectionResult

/** A picture cut to the frame. */
internal class PassportImageResult(val bitmap: Bitmap) : PassportDetectionResult()

/** The picture did not decode. */
internal object PassportErrorResult : PassportDetectionResult()
