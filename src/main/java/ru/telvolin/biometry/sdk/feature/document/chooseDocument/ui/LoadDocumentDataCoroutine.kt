package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui

import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.utils.FragmentUtils

internal fun loadDocumentData(
    viewModel: ChooseDocumentViewModel
) = with(viewModel) {
    // Any failure in loadData opens the error screen. On success, documentsState gets the
    // countries and countriesState the document types.
    runCatching {
        interactor.loadData()
    }.onSuccess { data ->
        documents = data.countries
        documentsState.value = documents
        countriesState.value = data.documentTypes
    }.onFailure {
        router.navigate(
            ShowFragmentCommand(
                FragmentUtils.createErrorFragment(null),
                "ERROR_SCREEN"
            )
        )
    }
}
