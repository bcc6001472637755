/*
 * Applies each emitted list of country items to the search screen. The nothing-found view is shown
 * when the list is empty and hidden otherwise, and the adapter then receives a sorted copy in
 * which items with priority true come ahead of the rest.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.searchCountry;

import android.view.View;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import ru.telvolin.biometry.sdk.databinding.CountrySearchBinding;
import kotlin.Unit;

public final class CountryListCollector implements FlowCollector {
   public final CountrySearchFragment fragment;

   public CountryListCollector(CountrySearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object emit(Object value, Continuation completion) {
      List countryItems = (List) value;
      CountrySearchBinding binding = this.fragment.getBinding();
      View emptyView;
      // When getBinding returns null, the visibility step is skipped, but the list is still
      // submitted to the adapter below.
      if (binding != null) {
         emptyView = binding.tvNothingFound;
      } else {
         emptyView = null;
      }

      if (emptyView != null) {
         int visibility;
         // The placeholder shows only for an empty list.
         if (countryItems.isEmpty()) {
            visibility = View.VISIBLE;
         } else {
            visibility = View.GONE;
         }
         emptyView.setVisibility(visibility);
      }

      // sortedWith returns a new stable-sorted list, so items keep their incoming order within the
      // priority and non-priority groups.
      this.fragment.adapter.submitList(kotlin.collections.CollectionsKt.sortedWith(countryItems, new CountryNameComparator()));
      return Unit.INSTANCE;
   }
}
