/*
 * Holds a target photo count and the bitmaps collected so far, starting empty.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.graphics.Bitmap

data class PhotosState(
    val goalPhotoCount: Int,
    val photos: List<Bitmap> = emptyList(),
)
