package ru.telvolin.biometry.api.entity

data class AddressBody(
    val region: String,
    val district: String,
    val city: String,
    val house: String,
    val street: String,
    val building: String,
    val flat: String,
)

data class ChoiceRequestBody(val choice: String)

data class SelectDocumentBody(val documentType: String, val documentId: String)

/**
 * Identification config: the steps and whether the document workflow is on.
 */
data class IdentificationsConfig(val steps: List<String>?, val settings: ConfigSettings?)

data class ConfigSettings(val documentsEnabled: Boolean?)

/** The recognised data the user confirms, field label to value, and the INN when one is needed. */
data class DocumentConfirmationBody(val fields: Map<String, String>, val inn: String?)
