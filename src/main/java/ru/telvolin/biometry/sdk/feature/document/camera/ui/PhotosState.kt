/*
 * Holds the step's goal photo count and the photos taken so far.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui

import android.graphics.Bitmap

internal data class PhotosState(val goalPhotoCount: Int, val photos: List<Bitmap> = listOf())
