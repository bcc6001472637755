/*
 * Gson shapes of the identification state reply. Gson fills only the keys present in the JSON and
 * leaves the others null, and it does this even for fields typed non-null. Readers should
 * therefore null-check every field here.
 */
package ru.telvolin.biometry.api.entity.state

/**
 * The state sits under a "state" key, so a reply without that key gives a null state.
 */
data class IdentificationStateResponse(val state: ApiIdentificationState?)

/**
 * The identification state as the server sends it; [status] names the step the server waits for.
 */
data class ApiIdentificationState(
    val status: String?,
    val error: ApiError?,
    val onboarding: ApiOnboarding?,
    val photoCapture: ApiPhotoCapture?,
    val documentConfirmation: ApiDocumentConfirmation?,
    val documentRecognitionFormData: ApiDocumentData?,
    val selectedDocument: ApiSelectedDocument?,
    val documentTypeSelection: ApiDocumentTypeSelection?,
    val steps: List<String>?,
)

/**
 * One text bundle used by the error, onboarding, photo capture, confirmation and type selection
 * parts; each part reads only the keys it needs.
 */
data class ApiTexts(
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val hint: String?,
    val buttonText: String?,
    val countryTitle: String?,
    val documentTitle: String?,
    val items: List<String>?,
    val tips: List<String>?,
)

data class ApiError(val texts: ApiTexts?)

data class ApiUiSettings(val type: String?, val enabled: Boolean?, val countrySelectionEnabled: Boolean?)

data class ApiOnboarding(val uiSettings: ApiUiSettings?, val texts: ApiTexts?)

data class ApiPhotoCapture(val type: String?, val ratio: Float?, val photoCount: Int?, val texts: ApiTexts?)

data class ApiConfirmationField(val label: String?, val value: String?)

/**
 * Fields arrive as label/value pairs; DocumentConfirmationBody sends the confirmed values back as
 * a label-to-value map.
 */
data class ApiDocumentConfirmation(val texts: ApiTexts?, val fields: List<ApiConfirmationField>?)

/**
 * Every value, dates included, is kept as the string the server sent;
 * BiometryRepository.requestInn takes this shape.
 */
data class ApiDocumentData(
    val lastName: String?,
    val firstName: String?,
    val middleName: String?,
    val gender: String?,
    val birthDate: String?,
    val birthPlace: String?,
    val series: String?,
    val number: String?,
    val issueDate: String?,
    val issuer: String?,
    val departmentCode: String?,
    val expiryDate: String?,
    val citizenship: String?,
    val address: String?,
    val personalNumber: String?,
    val registrationAddress: String?,
)

/**
 * documentId is typed non-null but can still be null after Gson decoding if the key is missing.
 */
data class ApiSelectedDocument(val documentId: String, val documentType: String?)

data class ApiCountryDescription(val code: String?, val name: String?, val documentTypes: List<String>?)

data class ApiDocumentTypeDescription(val title: String, val description: String)

/**
 * title is a list of strings, not a single string.
 */
data class ApiAllowedDocumentType(val code: String, val title: List<String>)

/**
 * Gson builds both maps from JSON objects, keyed by the objects' property names.
 */
data class ApiDocumentTypeSelection(
    val texts: ApiTexts?,
    val uiSettings: ApiUiSettings?,
    val countryDescriptions: Map<String, ApiCountryDescription>?,
    val documentTypeDescriptions: Map<String, ApiDocumentTypeDescription>?,
    val allowedDocumentTypes: List<ApiAllowedDocumentType>?,
)
