/*
 * Puts country items with priority true before those with false. Negating both flags means a
 * priority item compared with a non-priority one gives compareValues(false, true), which is
 * negative.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.searchCountry;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.CountryItem;

public final class CountryNameComparator implements Comparator {

   public CountryNameComparator() {
   }

   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(!((CountryItem)first).priority, !((CountryItem)second).priority);
   }
}
