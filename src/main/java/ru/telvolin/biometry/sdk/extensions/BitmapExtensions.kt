/*
 * Decodes a Bitmap from a content Uri through ImageDecoder, which needs API 28 or newer.
 */
package ru.telvolin.biometry.sdk.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri

internal fun ContentResolver.decodeBitmap(uri: Uri): Bitmap {
    val source = ImageDecoder.createSource(this, uri)
    return ImageDecoder.decodeBitmap(source)
}
