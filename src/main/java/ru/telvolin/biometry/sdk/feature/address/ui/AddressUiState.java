/*
 * Base for the address states; the int constructor discards its argument and delegates to the
 * empty one.
 */
package ru.telvolin.biometry.sdk.feature.address.ui;

public abstract class AddressUiState {
   public AddressUiState() {
   }

   public AddressUiState(int marker) {
      this();
   }
}
