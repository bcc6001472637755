/*
 * Shared single instance of AddressUiState for the empty case; the int passed up is ignored.
 */
package ru.telvolin.biometry.sdk.feature.address.ui;

public final class AddressEmptyState extends AddressUiState {
   public static final AddressEmptyState INSTANCE = new AddressEmptyState();

   public AddressEmptyState() {
      super(0);
   }
}
