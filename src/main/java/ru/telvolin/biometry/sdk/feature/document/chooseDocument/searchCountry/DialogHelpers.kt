package ru.telvolin.biometry.sdk.feature.document.chooseDocument.searchCountry

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.CountryItem
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui.ChooseDocumentViewModelFactory
import ru.telvolin.biometry.sdk.BioSdkHelper

/**
 * Builds the document choice's view model factory from the DI delegate, for the dialog.
 */
internal class DialogViewModelFactoryProvider(
    private val dialog: CountrySearchDialog
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        BioSdkHelper.attach(dialog)
        val delegate = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        return ChooseDocumentViewModelFactory(
            delegate.component().biometryRepository,
            delegate.networkModule().apiConfig.api,
            delegate.mainNavigator()
        )
    }
}

/**
 * Filters the countries by the text typed into the dialog's search field.
 */
internal class DialogSearchTextWatcher(private val dialog: CountrySearchDialog) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        dialog.viewModel.value.filterCountries(dialog.binding.search.text ?: "")
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
}

/**
 * Shows the dialog's countries, priority ones first; the "nothing found" label only for none.
 */
internal class CountriesStateCollector(private val dialog: CountrySearchDialog) : FlowCollector<List<CountryItem>> {
    override suspend fun emit(value: List<CountryItem>) {
        dialog.binding.tvNothingFound.visibility = if (value.isEmpty()) View.VISIBLE else View.GONE
        dialog.adapter.submitList(value.sortedWith(CountryNameComparator()))
    }
}

/**
 * Selects the tapped country in the unfiltered list, publishes it and closes the dialog.
 */
internal class CountryItemClickAction(private val dialog: CountrySearchDialog) : (CountryItem) -> Unit {
    override fun invoke(country: CountryItem) {
        dialog.binding.search.text = ""
        dialog.viewModel.value.run {
            allCountries = allCountries.map { it.copy(it.code, it.name, it == country) }
            countryItemsState.value = allCountries
        }
        dialog.dismiss()
    }
}
