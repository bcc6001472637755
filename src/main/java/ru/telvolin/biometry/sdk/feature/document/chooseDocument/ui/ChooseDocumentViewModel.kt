package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.ChooseDocumentInteractor
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.CountryItem
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.DocumentTypeItem
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import java.util.ArrayList

internal class ChooseDocumentViewModel(
    internal val interactor: ChooseDocumentInteractor,
    internal val router: MainNavigator
): ViewModel() {
    /**
     * Only read-only views of both flows go to the UI; the internal mutable states are written
     * here and by filterCountries.
     */
    internal val documentTypesState = MutableStateFlow<List<DocumentTypeItem>>(emptyList())
    val documentTypesFlow = documentTypesState.asStateFlow()

    internal val countryItemsState = MutableStateFlow<List<CountryItem>>(emptyList())
    internal val countryItemsFlow = countryItemsState.asStateFlow()
    /**
     * Unfiltered source list; filtering always starts from it, so clearing the query can restore
     * hidden items.
     */
    internal var allCountries: List<CountryItem> = emptyList()

    /**
     * Loading starts on construction and is cancelled with viewModelScope when the ViewModel is
     * cleared.
     */
    init {
        viewModelScope.launch {
            loadDocumentData(this@ChooseDocumentViewModel)
        }
    }

    fun filterCountries(text: String) {
        val filtered = ArrayList<CountryItem>()

        // Lower-cased item names are matched against the lower-cased query
        allCountries.forEach {
            val name = it.name.lowercase()
            // The query is re-derived for every item, though it is the same each time.
            val query = text.trim().lowercase()

            if(name.contains(query, false)) {
                filtered.add(it)
            }
        }

        // StateFlow emits only when the new list differs from the current one by equality.
        countryItemsState.value = filtered
    }

    /**
     * Posts the selected document type and country; the server's next status moves the flow on.
     */
    fun selectDocument() {
        viewModelScope.launch { postDocumentSelection(this@ChooseDocumentViewModel) }
    }

    suspend fun confirmSelection() = coroutineScope { postDocumentSelection(this@ChooseDocumentViewModel) }
}
