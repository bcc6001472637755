package ru.telvolin.biometry.sdk.view

/**
 * What the passport frame view shows over its frame (see [SdkBioPassportFrameView.setState]).
 */
sealed class ViewLambda

/** Scanning: the frame alone, waiting for a document. */
object ViewActionOne : ViewLambda()

/** Uploading: a progress over the frame. */
object ViewActionTwo : ViewLambda()

/** Finished: the success icon over the frame. */
object ViewActionThree : ViewLambda()
