/*
 * Sends each finished edit of the search field to the view model's filterCountries.
 * afterTextChanged ignores the Editable it is given and rereads the text from the binding's search
 * field. The view model is looked up again through the fragment on every change.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.searchCountry;

import android.text.Editable;
import android.text.TextWatcher;

import ru.telvolin.biometry.sdk.databinding.CountrySearchBinding;
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui.ChooseDocumentViewModel;

public final class CountrySearchTextWatcher implements TextWatcher {
   public final CountrySearchBinding binding;
   public final CountrySearchFragment fragment;

   public CountrySearchTextWatcher(CountrySearchFragment fragment, CountrySearchBinding binding) {
      this.fragment = fragment;
      this.binding = binding;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      ChooseDocumentViewModel viewModel = this.fragment.getViewModel();
      String text = this.binding.search.getText();
      // A null text becomes an empty string, so filterCountries always gets a non-null query.
      if (text == null) {
         text = "";
      }
      viewModel.filterCountries(text);
   }

   /**
    * No work is done before or during a change; only afterTextChanged triggers filtering.
    */
   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
