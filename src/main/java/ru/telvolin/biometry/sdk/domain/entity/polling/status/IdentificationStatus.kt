package ru.telvolin.biometry.sdk.domain.entity.polling.status

/**
 * The status of the identification as a whole. Ordinals 3, 5, 6 and 7 are its outcomes (see
 * IdentificationSwitchMaps); SystemError and IdentificationFailed end it (PollingStatuses).
 */
enum class IdentificationStatus {
    Created,
    Started,
    InProgress,
    DataAccepted,
    Paused,
    IdentificationFailed,
    SystemError,
    Cancelled,
}
