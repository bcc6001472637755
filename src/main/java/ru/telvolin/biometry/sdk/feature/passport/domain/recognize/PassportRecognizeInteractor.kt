package ru.telvolin.biometry.sdk.feature.passport.domain.recognize

import android.content.Context
import android.graphics.Bitmap
import biometry.service.BiometryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telvolin.biometry.sdk.utils.saveBitmapToFile

/**
 * Sends the document photos the camera took to the server for recognition, as one upload.
 */
internal class PassportRecognizeInteractor(private val repository: BiometryRepository) {

    suspend fun recognize(photos: List<Bitmap>, context: Context) {
        val files = withContext(Dispatchers.IO) { photos.map { saveBitmapToFile(context, it) } }
        repository.uploadDocuments(files)
    }
}
