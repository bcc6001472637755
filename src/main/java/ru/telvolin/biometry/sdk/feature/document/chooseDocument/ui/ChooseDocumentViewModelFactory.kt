/*
 * Builds a ChooseDocumentViewModel for any requested class, giving it a new
 * ChooseDocumentInteractor made from the repository and recognition API, plus the navigator used
 * for routing.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import biometry.service.BiometryRepository
import biometry.service.RecognitionApi
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.ChooseDocumentInteractor
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator

class ChooseDocumentViewModelFactory(
    private val repository: BiometryRepository,
    private val recognitionApi: RecognitionApi,
    private val router: MainNavigator,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked and the cast is unchecked, so this factory only serves
        // requests for ChooseDocumentViewModel.
        return ChooseDocumentViewModel(
            interactor = ChooseDocumentInteractor(repository, recognitionApi),
            router = router
        ) as T
    }
}
