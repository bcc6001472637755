package ru.telvolin.biometry.sdk.feature.document.chooseDocument.searchCountry;

import com.google.android.gms.internal.mlkit_vision_face_bundled.i0_2;

import java.util.Comparator;

import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.CountryItem;

public final class CountryPriorityComparator implements Comparator {

   public CountryPriorityComparator() {
   }

   @Override
   public final int compare(Object first, Object second) {
      // Compares the negated priority flags; both arguments must be CountryItem or the cast
      // throws.
      return i0_2.a(!((CountryItem)first).priority, !((CountryItem)second).priority);
   }
}
