/*
 * Creates AddressViewModel from the identification interactor, repository and navigator passed in
 * at construction.
 */
package ru.telvolin.biometry.sdk.feature.address.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ru.telvolin.biometry.sdk.domain.IdentificationInteractor
import ru.telvolin.biometry.sdk.feature.address.domain.AddressRepository
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator

internal class AddressViewModelFactory(
    private val pollingInteractor: IdentificationInteractor,
    private val repository: AddressRepository,
    private val flowRouter: MainNavigator,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked: every call returns a new AddressViewModel, so the cast holds
        // only when that type, or a supertype of it, is requested.
        @Suppress("UNCHECKED_CAST")
        return AddressViewModel(pollingInteractor, repository, flowRouter) as T
    }
}
