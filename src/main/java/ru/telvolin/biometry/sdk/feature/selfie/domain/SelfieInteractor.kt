package ru.telvolin.biometry.sdk.feature.selfie.domain

import android.graphics.Bitmap
import biometry.service.BiometryRepository
import java.io.File

/**
 * Sends the selfie to the server.
 */
class SelfieInteractor(private val repository: BiometryRepository) {
    /** Uploads [file], the JPEG of [bitmap]; a refusal throws ApiRequestException. */
    suspend fun upload(bitmap: Bitmap, file: File) {
        repository.uploadSelfie(file)
    }
}
