/*
 * Wraps a Retrofit-created BiometryApi as the repository for an identification flow. Each
 * operation makes one or two API calls. Uploads and submissions pass their Response through
 * requireSuccess, so a failed status becomes an exception. The lookups return body fields or null
 * instead.
 */
package biometry.service

import ch.ApiRequestException

import data.BiometryApi

import java.io.File

import kotlinx.coroutines.delay

import ru.telvolin.biometry.api.entity.AddressBody
import ru.telvolin.biometry.api.entity.ChoiceRequestBody
import ru.telvolin.biometry.api.entity.SelectDocumentBody
import ru.telvolin.biometry.api.entity.inn.InnRequestBody
import ru.telvolin.biometry.api.entity.locationSuggestion.SuggestionBody
import ru.telvolin.biometry.api.entity.state.ApiDocumentData

import retrofit2.Response
import retrofit2.Retrofit

class BiometryRepositoryImpl(retrofit: Retrofit) : BiometryRepository {

    val api = retrofit.create(BiometryApi::class.java)

    /**
     * Any non-2xx status throws ApiRequestException carrying the HTTP code, and the method returns
     * nothing on success.
     */
    private suspend fun Response<*>.requireSuccess() {
        if (!isSuccessful) throw ApiRequestException(code())
    }

    override suspend fun uploadSelfie(file: File) {
        api.uploadFile("Selfie", filePart(file)).requireSuccess()
    }

    override suspend fun selectIdentificationType() = run {
        val config = api.getIdentificationsConfig()
        // A null settings object or a null flag counts as false, so the choice falls back to
        // "bio".
        val hasDocuments = config.settings?.documentsEnabled == true
        val choice = if (hasDocuments) "workflow" else "bio"
        api.postChoice(ChoiceRequestBody(choice)).requireSuccess()
        // The steps come from the config read before the choice was posted, not from a new fetch.
        config.steps
    }

    override suspend fun requestInn(data: ApiDocumentData?): String? {
        if (data == null) return null
        // Missing fields become empty strings, and series and number are joined with no separator,
        // so "4510" and "123456" give "4510123456".
        val body = InnRequestBody(
            data.lastName ?: "",
            data.firstName ?: "",
            data.middleName ?: "",
            data.birthDate ?: "",
            "${data.series ?: ""}${data.number ?: ""}"
        )
        val response = api.requestInn(body)
        // A null or empty value is treated as not ready.
        response.inn?.value?.takeIf { it.isNotEmpty() }?.let { return it }
        // The value is not ready yet: wait and fetch it once more by the request's id
        delay(3_000)
        // Without a request id this returns null, and the second result is neither checked for
        // emptiness nor retried.
        return response.requestId?.let { api.getInn(it).inn?.value }
    }

    override suspend fun getLocationSuggestions(query: String) =
        api.getLocationSuggestions(SuggestionBody(query)).suggestions

    override suspend fun uploadDocuments(documents: List<File>) {
        val parts = documents.map { filePart(it) }
        // All files go in one request, and an empty list still makes the call.
        api.uploadFiles("Document", parts).requireSuccess()
    }

    override suspend fun selectDocument(documentType: String, documentId: String) {
        api.selectDocument(SelectDocumentBody(documentType, documentId))
            .requireSuccess()
    }

    /**
     * Failures are not thrown here; a missing body yields null.
     */
    override suspend fun getIdentificationsState() =
        api.getIdentificationsState().body()?.state

    override suspend fun submitAddress(
        region: String,
        district: String,
        city: String,
        house: Int?,
        street: String,
        building: String,
        flat: String
    ) {
        // A null house is sent as an empty string.
        api.submitAddress(
            AddressBody(
                region,
                district,
                city,
                house?.toString() ?: "",
                street,
                building,
                flat
            )
        ).requireSuccess()
    }

    override suspend fun uploadAddressDocument(file: File) {
        api.uploadFile("Address", filePart(file)).requireSuccess()
    }
}
