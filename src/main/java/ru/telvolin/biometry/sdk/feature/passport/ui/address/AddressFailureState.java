/*
 * Data-free variant of AddressState; its shared INSTANCE is the only value the variant needs to
 * carry.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.address;

public final class AddressFailureState extends AddressState {

    public static final AddressFailureState INSTANCE = new AddressFailureState();

    public AddressFailureState() {
        super(0);
    }
}
