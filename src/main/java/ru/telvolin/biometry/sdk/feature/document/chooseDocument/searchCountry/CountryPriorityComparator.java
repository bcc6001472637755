/*
 * Orders country items by their priority flag, priority ones first. For example, a true flag
 * against a false flag becomes compareValues(false, true), which returns a negative value.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.searchCountry;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.CountryItem;

public final class CountryPriorityComparator implements Comparator {

   public CountryPriorityComparator() {
   }

   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(!((CountryItem)first).priority, !((CountryItem)second).priority);
   }
}
