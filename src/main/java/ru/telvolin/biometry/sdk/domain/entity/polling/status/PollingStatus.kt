package ru.telvolin.biometry.sdk.domain.entity.polling.status

/**
 * The step the server waits for; each constant is named as the server's status string. The order
 * is the one PollingSwitchMaps indexes: the statuses that open a screen sit at ordinals 1 to 19,
 * the server's waiting and decision statuses fill the rest.
 */
enum class PollingStatus {
    AwaitingSelfieChecking,
    RecognitionIntro,
    AwaitingDocumentRecognition,
    Recognition,
    Empty,
    RecognitionErrorSecondary,
    AwaitingDocumentPageRecognition,
    RecognitionErrorTertiary,
    AwaitingSelfiePhotos,
    Address,
    RecognitionResult,
    RecognitionErrorPrimary,
    DocumentResult,
    Selfie,
    Registration,
    AwaitingSelfieCheckNotPassedDecision,
    SelfieError,
    Main,
    PassportError,
    Passport,
    AwaitingDocumentNotRecognisedDecision,
    AwaitingDocumentPageNotRecognisedDecision,
    AwaitingDocumentRecognisedDataConfirmation,
    AwaitingAddressRecognitionFormData;

    companion object {
        /**
         * The constant named by the server's [status] string; null for a status the SDK does not
         * know (or none).
         */
        fun fromStatus(status: String?): PollingStatus? = entries.firstOrNull { it.name == status }
    }
}
