package ru.telvolin.biometry.sdk.feature.passport.domain.verify

import biometry.service.BiometryRepositoryImpl
import ch.ApiRequestException
import ru.telvolin.biometry.api.entity.DocumentConfirmationBody
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState

/**
 * Confirms the recognised document data of [state] on the server, the step its
 * AwaitingDocumentRecognisedDataConfirmation status waits for; [inn] goes with it when there is one.
 */
internal class PassportVerifier(private val repository: BiometryRepositoryImpl) {

    @JvmOverloads
    suspend fun verify(state: PollingState?, inn: String? = null) {
        val fields = state?.documentConfirmation?.fields.orEmpty().associate { it.label to it.value }
        val response = repository.api.confirmDocument(DocumentConfirmationBody(fields, inn))
        if (!response.isSuccessful) throw ApiRequestException(response.code())
    }
}
