/*
 * UI state carrying the blurred still shown during an upload.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui

import android.graphics.Bitmap

internal class PreviewState(val preview: Bitmap): CameraUiState()
