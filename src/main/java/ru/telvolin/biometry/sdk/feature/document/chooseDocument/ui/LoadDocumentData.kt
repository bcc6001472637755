package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui

import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.utils.FragmentUtils

internal fun loadDocumentData(
    viewModel: ChooseDocumentViewModel
) = with(viewModel) {
    // Any failure in loadData opens the error screen. On success, countryItemsState gets the
    // countries and documentTypesState the document types.
    runCatching {
        interactor.loadData()
    }.onSuccess { data ->
        allCountries = data.countries
        countryItemsState.value = allCountries
        documentTypesState.value = data.documentTypes
    }.onFailure {
        router.navigate(
            ShowFragmentCommand(
                FragmentUtils.createErrorFragment(null),
                "ERROR_SCREEN"
            )
        )
    }
}
