/*
 * Shared single instance of AddressUiState for the error case; the int passed up is ignored.
 */
package ru.telvolin.biometry.sdk.feature.address.ui;

public final class AddressErrorState extends AddressUiState {
   public static final AddressErrorState INSTANCE = new AddressErrorState();

   public AddressErrorState() {
      super(0);
   }
}
