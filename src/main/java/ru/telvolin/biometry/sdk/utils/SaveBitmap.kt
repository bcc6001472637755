package ru.telvolin.biometry.sdk.utils

import android.content.Context
import android.graphics.Bitmap

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Writes [bitmap] as a JPEG into the cache folder and gives the file (SaveBitmapCoroutine's body).
 */
@Suppress("UNCHECKED_CAST")
suspend fun saveBitmapToFile(context: Context, bitmap: Bitmap): File =
    coroutineScope(SaveBitmapCoroutine(context, bitmap, null) as suspend CoroutineScope.() -> File)
