/*
 * Idle capture state holding the frame aspect ratio and the prompt texts.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

internal data class ActiveState(
    val ratio: Float,
    val navBarText: String?,
    val text: String?,
    val secondaryText: String,
) : RecognitionCameraState()
