/*
 * Drives address suggestions through one state flow: empty at first, then loading, then loaded
 * with the interactor's result or failure. search looks up at once on the IO dispatcher.
 * delayedSearch waits 400 ms first. loadAddress starts LoadAddressCoroutine in viewModelScope,
 * which is cancelled when the ViewModel is cleared.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.telvolin.biometry.sdk.feature.address.domain.AddressSearchInteractor

/**
 * ViewModel для поиска адреса.
 *
 * @property interactor поиск подсказок адреса.
 */
internal class AddressViewModel(private val interactor: AddressSearchInteractor) : ViewModel() {

    @JvmField var searchJob: Job? = null

    // Состояние поиска адреса
    @JvmField internal val state = MutableStateFlow<Any>(AddressEmptyState.INSTANCE)

    suspend fun search(query: String) {
        withContext(Dispatchers.IO) {
            state.value = AddressLoadingState.INSTANCE
            // An exception becomes null here, so a failed call and an empty result both end in
            // AddressFailureState.
            val result = runCatching { interactor.searchSuggestions(query) }.getOrNull()
            if (result != null && result.any()) {
                state.value = AddressLoadedState(result)
            } else {
                state.value = AddressFailureState.INSTANCE
            }
        }
    }

    suspend fun delayedSearch(query: String) {
        // delay is cancellable, so cancelling the caller within these 400 ms skips both the
        // loading state and the lookup.
        delay(400) // задержка пока не пользователь закончит вводить

        withContext(Dispatchers.IO) {
            state.value = AddressLoadingState.INSTANCE
            val result = runCatching { interactor.searchSuggestions(query) }.getOrNull()
            if (result != null && result.any()) {
                state.value = AddressLoadedState(result)
            } else {
                state.value = AddressFailureState.INSTANCE
            }
        }
    }

    /**
     * Поиск по введённому тексту: прежний поиск отменяется, пустой текст очищает подсказки.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadAddress(address: String?) {
        // The cast passes the LoadAddressCoroutine instance, built from this ViewModel and the
        // address, as the launch block.
        viewModelScope.launch(block = LoadAddressCoroutine(this, address, null) as suspend CoroutineScope.() -> Unit)
    }
}
