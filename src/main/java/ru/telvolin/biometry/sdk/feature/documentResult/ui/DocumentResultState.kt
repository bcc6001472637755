package ru.telvolin.biometry.sdk.feature.documentResult.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.telvolin.biometry.api.entity.state.ApiDocumentData
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.IdentificationInteractor
import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.passport.domain.verify.PassportVerifier

/**
 * The recognised data to confirm and the INN field of both result designs. When an INN is required
 * it is looked up on the server from the recognised person data (the repository retries once).
 */
internal class DocumentResultState(
    private val passportVerifier: PassportVerifier,
    private val identificationInteractor: IdentificationInteractor,
    private val mainNavigator: MainNavigator,
    private val innRequired: Boolean,
) : ViewModel() {

    @JvmField
    val innField = MutableStateFlow(TextFieldData())

    @JvmField
    val confirmation = Confirmation()

    /** Hears each refused confirmation: the screens take their Confirm loader off. */
    val refused = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    class Confirmation {
        /** True from Confirm until the server leaves the confirmation status. */
        @JvmField
        var waiting = false
    }

    init {
        viewModelScope.launch { collectStatus(this@DocumentResultState, null) }
        if (innRequired) viewModelScope.launch { lookUpInn() }
    }

    private suspend fun lookUpInn() {
        val repository = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.component().biometryRepository
        val inn = runCatching { repository.requestInn(DomainStore.pollingState.recognitionFormData?.run {
            ApiDocumentData(lastName, firstName, middleName, gender, birthDate, birthPlace, series, number, issueDate,
                issuer, departmentCode, expiryDate, citizenship, address, personalNumber, registrationAddress)
        }) }.getOrNull()
        setInnValue(inn.orEmpty())
    }

    /** An INN of 12 digits can be confirmed; any other value marks the field. */
    fun setInnValue(value: String) {
        innField.value = TextFieldData(value, true, value.length != 12)
    }

    /** Posts the confirmation that the server's confirmation status waits for, with the INN shown. */
    fun confirm() {
        confirmation.waiting = true
        viewModelScope.launch {
            runCatching { passportVerifier.verify(DomainStore.pollingState, innField.value.value) }
                .onFailure {
                    confirmation.waiting = false
                    // A required INN is marked, the way a bad one is, until it is changed.
                    if (innRequired) innField.value = innField.value.copy(error = true)
                    refused.emit(Unit)
                }
        }
    }

    companion object {
        /**
         * Hands each status the server reports to [ConfirmationStatusObserver].
         */
        @JvmStatic
        suspend fun collectStatus(state: DocumentResultState, arg: Any?) {
            @Suppress("UNCHECKED_CAST")
            val observer = ConfirmationStatusObserver(state, null) as suspend (PollingStatus?) -> Unit
            state.identificationInteractor.stateFlow.collect { observer(it) }
        }
    }
}
