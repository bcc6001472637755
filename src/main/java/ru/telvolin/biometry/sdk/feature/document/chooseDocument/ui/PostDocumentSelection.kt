/*
 * Sends the chosen document type and country to the server for ChooseDocumentViewModel. It takes
 * the first selected item from each of the view model's two state lists. It then posts the pair
 * through the interactor's repository or straight through the API. Any failure there navigates to
 * an error screen.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui

import kotlinx.coroutines.CoroutineScope
import ru.telvolin.biometry.api.entity.SelectDocumentBody
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.ChooseDocumentInteractor
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.utils.FragmentUtils

internal suspend fun CoroutineScope.postDocumentSelection(viewModel: ChooseDocumentViewModel) {
    // Each list needs a selected item, or first throws; these reads sit outside runCatching.
    val documentCode = viewModel.documentTypesState.value.first { it.isSelected }.code
    val countryCode = viewModel.countryItemsState.value.first { it.isSelected }.code
    val interactor = viewModel.interactor
    runCatching {
        // Without session items the selection goes through the repository, otherwise straight to the API
        if (ChooseDocumentInteractor.currentSession().items.isEmpty()) {
            interactor.repository.selectDocument(documentCode, countryCode)
        } else {
            interactor.apiConfig.api.selectDocument(SelectDocumentBody(documentCode, countryCode))
        }
    }.onFailure {
        viewModel.router.navigate(ShowFragmentCommand(FragmentUtils.createErrorFragment(null), "ERROR_SCREEN"))
    }
}
