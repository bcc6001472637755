/*
 * Declares the identification server's endpoints as Retrofit suspend calls, relative to the base
 * URL of the Retrofit instance that DiDelegate builds. Methods that return Response<...> give the
 * HTTP status to the caller, so a non-2xx reply does not throw and the caller must check
 * isSuccessful. Methods that return a body type throw HttpException on a non-2xx reply instead.
 */
package data

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import ru.telvolin.biometry.api.entity.AddressBody
import ru.telvolin.biometry.api.entity.ChoiceRequestBody
import ru.telvolin.biometry.api.entity.DocumentConfirmationBody
import ru.telvolin.biometry.api.entity.IdentificationsConfig
import ru.telvolin.biometry.api.entity.SelectDocumentBody
import ru.telvolin.biometry.api.entity.inn.InnRequestBody
import ru.telvolin.biometry.api.entity.inn.InnResponse
import ru.telvolin.biometry.api.entity.locationSuggestion.SuggestionBody
import ru.telvolin.biometry.api.entity.locationSuggestion.SuggestionsResponse
import ru.telvolin.biometry.api.entity.state.IdentificationStateResponse

/**
 * The identification server's API (Retrofit).
 */
interface BiometryApi {

    /**
     * The state sits inside a wrapper object, so a successful reply can still carry a null state.
     */
    @GET("identifications/state")
    suspend fun getIdentificationsState(): Response<IdentificationStateResponse>

    @GET("identifications/config")
    suspend fun getIdentificationsConfig(): IdentificationsConfig

    @POST("identifications/choice")
    suspend fun postChoice(@Body body: ChoiceRequestBody): Response<Unit>

    /**
     * Uses the same path as uploadFiles; {type} picks the file kind, and this variant sends
     * exactly one part.
     */
    @Multipart
    @POST("identifications/files/{type}")
    suspend fun uploadFile(@Path("type") type: String, @Part file: MultipartBody.Part): Response<Unit>

    @Multipart
    @POST("identifications/files/{type}")
    suspend fun uploadFiles(@Path("type") type: String, @Part files: List<MultipartBody.Part>): Response<Unit>

    @POST("identifications/document")
    suspend fun selectDocument(@Body body: SelectDocumentBody): Response<Unit>

    @POST("identifications/address")
    suspend fun submitAddress(@Body body: AddressBody): Response<Unit>

    /**
     * Returns the body directly, so a refusal throws rather than giving a status.
     */
    @POST("inn")
    suspend fun requestInn(@Body body: InnRequestBody): InnResponse

    /**
     * The id is the requestId from an earlier requestInn reply.
     */
    @GET("inn/{id}")
    suspend fun getInn(@Path("id") id: String): InnResponse

    /**
     * The query travels in the JSON body rather than the URL, so it needs no URL escaping.
     */
    @POST("suggestions/address")
    suspend fun getLocationSuggestions(@Body body: SuggestionBody): SuggestionsResponse

    @POST("identifications/passport/load")
    suspend fun loadPassport(): Response<Unit>

    @POST("identifications/passport/retry")
    suspend fun retryPassport(): Response<Unit>

    /**
     * The confirmed fields go as a label-to-value map, together with the INN when one is needed.
     */
    @POST("identifications/document/confirm")
    suspend fun confirmDocument(@Body body: DocumentConfirmationBody): Response<Unit>
}
