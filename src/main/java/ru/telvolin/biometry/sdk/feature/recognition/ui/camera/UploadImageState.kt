/*
 * Uploading state with the blurred captured bitmap and optional upload text.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.graphics.Bitmap

internal data class UploadImageState(
    val preview: Bitmap,
    val text: String?,
) : RecognitionCameraState()
