/*
 * Data-free variant of AddressState; its shared INSTANCE is the only value the variant needs to
 * carry.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.address;

public final class AddressLoadingState extends AddressState {

    public static final AddressLoadingState INSTANCE = new AddressLoadingState();

    public AddressLoadingState() {
        super(0);
    }
}
