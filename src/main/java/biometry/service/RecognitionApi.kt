/*
 * Declares the recognition endpoints as Retrofit suspend calls, resolved against the base URL of
 * the Retrofit instance that DiDelegate builds. ApiConfig uses this interface to upload photos and
 * keeps the token of the document that comes back.
 */
package biometry.service

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import ru.telvolin.biometry.api.entity.SelectDocumentBody
import ru.telvolin.biometry.api.entity.recognition.RecognitionAccount
import ru.telvolin.biometry.api.entity.recognition.RecognitionDocument
import ru.telvolin.biometry.api.entity.recognition.RecognitionDocuments

/**
 * The document recognition part of the server's API (Retrofit); a refusal throws.
 */
interface RecognitionApi {

    @GET("recognition/documents")
    suspend fun fetchDocuments(): RecognitionDocuments

    @GET("recognition/documents/{token}")
    suspend fun fetchDocument(@Path("token") token: String): RecognitionDocument

    @GET("recognition/account")
    suspend fun fetchAccount(): RecognitionAccount

    /**
     * Sends a POST with no body and returns the document that the reply describes.
     */
    @POST("recognition/documents")
    suspend fun createDocument(): RecognitionDocument

    @POST("recognition/documents/select")
    suspend fun selectDocument(@Body body: SelectDocumentBody)

    /**
     * Each list element becomes one part of a single multipart request; ApiConfig builds the parts
     * with filePart.
     */
    @Multipart
    @POST("recognition/photos")
    suspend fun uploadPhotos(@Part files: List<MultipartBody.Part>): RecognitionDocument
}
