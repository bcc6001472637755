package ru.telvolin.biometry.api.entity.inn

data class InnRequestBody(
    val lastName: String,
    val firstName: String,
    val middleName: String,
    val birthDate: String,
    val passportNumber: String,
)

/**
 * [inn] is absent while the lookup is not ready; [requestId] fetches it later.
 */
data class InnResponse(val inn: InnValue?, val requestId: String?)

data class InnValue(val value: String?)
