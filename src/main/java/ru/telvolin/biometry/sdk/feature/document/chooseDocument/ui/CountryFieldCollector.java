/*
 * Hands each emitted list of countries, unchanged and unsorted, to the fragment's
 * setupCountryField, which does all the work of building the field.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class CountryFieldCollector implements FlowCollector {
   public final ChooseDocumentFragment fragment;

   public CountryFieldCollector(ChooseDocumentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object emit(Object value, Continuation completion) {
      List countries = (List) value;
      this.fragment.setupCountryField(countries);
      return Unit.INSTANCE;
   }
}
