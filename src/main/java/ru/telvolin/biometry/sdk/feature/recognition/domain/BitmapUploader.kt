package ru.telvolin.biometry.sdk.feature.recognition.domain

import android.content.Context
import android.graphics.Bitmap
import api.ApiConfig
import datasource.RecognitionDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PhotoCaptureState
import ru.telvolin.biometry.sdk.utils.saveBitmapToFile

/**
 * When state is null, 3 frames, ratio 1.5 and an empty description are used; title and
 * subtitle stay null.
 */
internal class BitmapUploader(
    val state: PhotoCaptureState?,
    val dataSource: RecognitionDataSource,
) {

    val requiredFrames: Int
        get() = state?.photoCount ?: 3

    val stateTitle: String?
        get() = state?.title

    val stateSubtitle: String?
        get() = state?.subtitle

    val frameRatio: Float
        get() = state?.ratio ?: 1.5f

    val stateDescription: String
        get() = state?.description ?: ""

    /**
     * Files are saved one at a time in list order; the cast throws ClassCastException for any
     * other data source.
     */
    suspend fun convertAndUpload(bitmaps: List<Bitmap>, context: Context) {
        // Each bitmap is written to a file off the main thread before the batch is uploaded.
        val files = bitmaps.map { bitmap ->
            withContext(Dispatchers.IO) { saveBitmapToFile(context, bitmap) }
        }
        (dataSource as ApiConfig).uploadPhotos(files)
    }
}
