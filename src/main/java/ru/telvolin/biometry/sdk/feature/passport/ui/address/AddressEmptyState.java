/*
 * Single shared AddressState that LoadAddressCoroutine publishes when the entered address text is
 * null, empty or blank.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.address;

public final class AddressEmptyState extends AddressState {

    public static final AddressEmptyState INSTANCE = new AddressEmptyState();

    public AddressEmptyState() {
        super(0);
    }
}
