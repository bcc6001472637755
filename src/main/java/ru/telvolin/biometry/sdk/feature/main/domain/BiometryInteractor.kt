package ru.telvolin.biometry.sdk.feature.main.domain

import com.google.gson.Gson

import data.BiometryApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.domain.IdentificationInteractor
import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus

import exceptions.BioSdkException
import exceptions.ErrorEntity

/**
 * Drives the identification flow against the server.
 */
class BiometryInteractor(private val api: BiometryApi) {

    /**
     * Asks the server for the identification state; a refusal throws BioSdkException with the
     * server's error code.
     */
    suspend fun checkIdentificationStatus() {
        val response = api.getIdentificationsState()
        if (!response.isSuccessful) {
            val error = Gson().fromJson(response.errorBody()?.charStream(), ErrorEntity::class.java)
            throw BioSdkException(error ?: ErrorEntity(null))
        }
    }

    /**
     * The status whose screen handleStatus opened last; a status is handled once, when it first
     * arrives and the navigator is not busy.
     */
    private var handled: PollingStatus? = null

    /**
     * The polling loop: one step every poll interval while the server answers with a state; it
     * returns once the server refuses it (the identification has ended).
     */
    suspend fun run() {
        val interval = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.settings.pollIntervalMs
        while (runSteps()) {
            delay(interval)
        }
    }

    /**
     * One poll: the state goes to updateState, the listener hears its status, and handleStatus
     * opens the status's screen unless the navigator is busy. False when there is no state.
     */
    suspend fun runSteps(): Boolean {
        // The loop of a flow that has ended, or that a new start has replaced, stops quietly.
        val delegate = BioSdkDi.delegate?.takeIf { it.biometryInteractor() === this }
            ?: throw CancellationException("The flow has ended")
        val interactor = delegate.identificationInteractor()
        val state = delegate.component().biometryRepository.getIdentificationsState() ?: return false
        interactor.state = state
        IdentificationInteractor.updateState(interactor, state)
        val status = PollingStatus.fromStatus(state.status)
        interactor.stateFlow.value = status
        if (status != null) interactor.onResult?.invoke(status)
        if (status != handled && !delegate.mainNavigator().isBusy) {
            handled = status
            IdentificationInteractor.handleStatus(interactor, status)
        }
        return true
    }
}
