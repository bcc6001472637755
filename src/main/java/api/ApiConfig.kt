package api

import biometry.service.RecognitionApi
import biometry.service.filePart
import datasource.RecognitionDataSource
import java.io.File

/**
 * The recognition API; [token] names the document that the last uploaded photos went to.
 */
class ApiConfig(override val api: RecognitionApi) : RecognitionDataSource {

    override var token: String = ""
        private set

    /**
     * All photos go in one request; a refusal throws.
     */
    suspend fun uploadPhotos(files: List<File>) {
        token = api.uploadPhotos(files.map { filePart(it) }).token
    }
}
