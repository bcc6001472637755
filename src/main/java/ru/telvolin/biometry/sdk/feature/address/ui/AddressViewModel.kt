/*
 * Submits the chosen address with its flat and reports the outcome through stateFlow, a read-only
 * view of the private state. submit stores both values before launching addressRetry, so a retry
 * resends the last pair. While a request runs, the navigator is marked busy, and a failure clears
 * that flag. From creation on, the init block also passes each identification state to
 * AddressStatusCollector.
 */
package ru.telvolin.biometry.sdk.feature.address.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.ApiRequestException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.domain.IdentificationInteractor
import ru.telvolin.biometry.sdk.feature.address.domain.AddressRepository
import ru.telvolin.biometry.sdk.feature.address.domain.UiAddressItem
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.utils.FragmentUtils

/**
 * ViewModel формы адреса: отправляет выбранный адрес и держит навигатор занятым, пока сервер
 * не перешёл к следующему шагу.
 */
internal class AddressViewModel(
    private val pollingInteractor: IdentificationInteractor,
    private val repository: AddressRepository,
    @JvmField val navigator: MainNavigator,
) : ViewModel() {

    private val state = MutableStateFlow<AddressState>(AddressState.IdleState)

    val stateFlow: Flow<AddressState> = state

    private var address: UiAddressItem? = null
    private var flat: String = ""

    init {
        @Suppress("UNCHECKED_CAST")
        val onStatus = AddressStatusCollector(this, null) as suspend (Any?) -> Unit
        viewModelScope.launch { pollingInteractor.stateFlow.collect { onStatus(it) } }
    }

    fun submit(address: UiAddressItem, flat: String) {
        this.address = address
        this.flat = flat
        viewModelScope.launch { addressRetry() }
    }

    /**
     * Sends the last chosen address again. A refusal by the server opens the error screen; any
     * other failure shows the error card.
     */
    suspend fun addressRetry() {
        // Before any submit there is nothing to send, so a retry returns at once.
        val address = address ?: return
        // The busy flag and SuccessState are set before the request, and a successful send leaves
        // both as they are.
        navigator.isBusy = true
        state.value = AddressState.SuccessState
        try {
            repository.submitAddress(address, flat)
        } catch (e: ApiRequestException) {
            navigator.isBusy = false
            state.value = AddressState.ErrorState(FragmentUtils.createErrorFragment(e))
        } catch (e: Exception) {
            navigator.isBusy = false
            state.value = AddressState.EmptyState
        }
    }
}
