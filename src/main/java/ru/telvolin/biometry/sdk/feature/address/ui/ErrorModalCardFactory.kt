/*
 * Builds the error modal card that AddressStateCollector shows for EmptyState. Its title and
 * message come from the address error strings, and it has a retry button and a close button.
 * Cancelling the card runs NoOpAction. Both click handlers sit in the companion object and receive
 * the fragment as a parameter.
 */
package ru.telvolin.biometry.sdk.feature.address.ui

import android.view.View

import kotlinx.coroutines.launch

import androidx.lifecycle.viewModelScope

import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.view.modalcard.ModalCardDialogFragment
import ru.telvolin.biometry.sdk.view.modalcard.ModalCardFragment
import ru.telvolin.biometry.sdk.view.modalcard.NoOpAction
import ru.telvolin.biometry.sdk.view.modalcard.enums.ModalCardType

/**
 * Фабрика для создания модальной карточки ошибки [ModalCardFragment].
 * Настраивает действия на нажатие кнопок "Повторить" и "Закрыть".
 */
internal class ErrorModalCardFactory(
    private val fragment: AddressFragment
) : Function0<ModalCardFragment> {

    override fun invoke(): ModalCardFragment {
        return ModalCardFragment(
            cancelAction = NoOpAction,
            type = ModalCardType.ERROR,
            title = fragment.getString(R.string.sdk_bio_address_error_tittle),
            message = fragment.getString(R.string.sdk_bio_address_error_message),
            primaryButtonText = fragment.getString(R.string.sdk_bio_title_retry),
            onPrimaryClick = { view -> onRetryClick(fragment, view) },
            secondaryButtonText = fragment.getString(R.string.sdk_bio_title_close),
            onSecondaryClick = { view -> onCloseClick(fragment, view) }
        )
    }

    companion object {
        /**
         * Обработчик нажатия кнопки "Закрыть".
         */
        private fun onCloseClick(fragment: AddressFragment, view: View) {
            // Closing leaves the screen by calling router.navigateBack(false).
            fragment.router.navigateBack(false)
        }

        /**
         * Обработчик нажатия кнопки "Повторить".
         * Запускает повторную попытку и закрывает модальное окно.
         */
        private fun onRetryClick(fragment: AddressFragment, view: View) {
            // The retry is launched in the view model's scope, so it keeps running after this
            // click returns. Because launch returns at once, the dialog below is dismissed before
            // addressRetry finishes.
            fragment.viewModel.viewModelScope.launch {
                fragment.viewModel.addressRetry()
            }
            // The dialog is looked up by the tag AddressStateCollector passes when it shows the
            // card, first in the parent fragment manager and then in the child one. Whatever
            // fragment is found under that tag is cast to ModalCardDialogFragment.
            val dialog =
                ((fragment.parentFragmentManager.findFragmentByTag("ru.telvolin.biometry.sdk.view.modalcard.d") as ModalCardDialogFragment?)
                    ?: fragment.childFragmentManager.findFragmentByTag("ru.telvolin.biometry.sdk.view.modalcard.d") as ModalCardDialogFragment?)
            // If neither manager holds the tag, nothing is dismissed; dismissAllowingStateLoss
            // also closes the dialog after the host's state has been saved.
            dialog?.dismissAllowingStateLoss()
        }
    }
}
