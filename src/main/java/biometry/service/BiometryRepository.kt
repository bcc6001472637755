/*
 * Declares the suspend operations the identification screens call: sending selfie, document and
 * address files, choosing the identification type and document, asking for an INN from recognised
 * document data, fetching address suggestions and reading the identification state.
 */
package biometry.service

import java.io.File
import ru.telvolin.biometry.api.entity.locationSuggestion.LocationSuggestion
import ru.telvolin.biometry.api.entity.state.ApiDocumentData
import ru.telvolin.biometry.api.entity.state.ApiIdentificationState

interface BiometryRepository {
    suspend fun uploadSelfie(file: File)
    suspend fun selectIdentificationType(): List<String>?
    suspend fun requestInn(data: ApiDocumentData?): String?
    suspend fun getLocationSuggestions(query: String): List<LocationSuggestion>
    suspend fun uploadDocuments(documents: List<File>)
    suspend fun selectDocument(documentType: String, documentId: String)
    /**
     * A null result means there is no state to show, so callers must handle it.
     */
    suspend fun getIdentificationsState(): ApiIdentificationState?
    suspend fun submitAddress(
        region: String,
        district: String,
        city: String,
        house: Int?,
        street: String,
        building: String,
        flat: String
    )
    suspend fun uploadAddressDocument(file: File)
}
