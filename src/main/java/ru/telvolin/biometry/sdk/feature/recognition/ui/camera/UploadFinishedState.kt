package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

/**
 * The upload is done and the server has moved on; a null message falls back to the default text.
 */
internal data class UploadFinishedState(
    val message: String?,
) : RecognitionCameraState()
