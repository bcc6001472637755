package ru.telvolin.biometry.sdk.feature.passport.ui.address

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.telvolin.biometry.sdk.feature.address.domain.AddressSearchInteractor

/**
 * ViewModel для поиска адреса.
 *
 * @property interactor поиск подсказок адреса.
 */
class AddressViewModel(private val interactor: AddressSearchInteractor) : ViewModel() {

    private var searchJob: Job? = null

    // Состояние поиска адреса
    internal val state = MutableStateFlow<Any>(AddressEmptyState)

    /**
     * Loading is set first. Only a non-empty result becomes loaded state; a thrown error or an
     * empty list both end in failure state.
     */
    suspend fun search(query: String) {
        withContext(Dispatchers.IO) {
            state.value = AddressLoadingState
            val result = runCatching { interactor.searchSuggestions(query) }.getOrNull()
            if (result != null && result.any()) {
                state.value = AddressLoadedState(result)
            } else {
                state.value = AddressFailureState
            }
        }
    }

    suspend fun delayedSearch(query: String) {
        // Cancelling the caller during this 400 ms wait skips the search for this query.
        delay(400) // задержка пока не пользователь закончит вводить

        withContext(Dispatchers.IO) {
            state.value = AddressLoadingState
            val result = runCatching { interactor.searchSuggestions(query) }.getOrNull()
            if (result != null && result.any()) {
                state.value = AddressLoadedState(result)
            } else {
                state.value = AddressFailureState
            }
        }
    }
}
