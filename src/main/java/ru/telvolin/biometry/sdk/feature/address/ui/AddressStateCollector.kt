/*
 * Applies each AddressState from the view model to AddressFragment by toggling the submit button
 * loader, showing or dismissing the error modal card, and opening an error screen. The card is
 * shown under a fixed tag, and the retry handler in ErrorModalCardFactory later looks it up by
 * that same tag.
 */
package ru.telvolin.biometry.sdk.feature.address.ui

import kotlinx.coroutines.flow.FlowCollector

import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.utils.FragmentUtils

/**
 * Коллектор для обработки состояний контроллера адресов.
 * Управляет UI в зависимости от текущего [AddressState].
 */
internal class AddressStateCollector(
    private val fragment: AddressFragment
) : FlowCollector<AddressState> {

    override suspend fun emit(value: AddressState) {
        when (value) {
            AddressState.EmptyState -> {
                fragment.binding?.submitButton?.disableLoader()
                fragment.errorModalCard.show(fragment.childFragmentManager, "ru.telvolin.biometry.sdk.view.modalcard.d")
            }

            // IdleState leaves the UI as it is.
            AddressState.IdleState -> {

            }

            AddressState.HideLoaderState -> {
                dismissModal()
            }

            AddressState.SuccessState -> {
                fragment.binding?.submitButton?.enableLoader()
                dismissModal()
            }

            is AddressState.ErrorState -> {
                fragment.binding?.submitButton?.disableLoader()
                dismissModal()
                // The error screen carried by the state is converted to a fragment and opened with
                // the tag ERROR_SCREEN, only after the loader is turned off and the card is
                // closed.
                val errorScreen = FragmentUtils.asFragment(value.fragment)
                fragment.router.navigate(ShowFragmentCommand(errorScreen, "ERROR_SCREEN"))
            }
        }
    }

    private fun dismissModal() {
        val dialog = fragment.errorModalCard
        // The card is dismissed only while it is visible, so a state that arrives when no card is
        // shown does nothing here.
        if (dialog.isVisible) {
            dialog.dismiss()
        }
    }
}
