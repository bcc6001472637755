/*
 * Abstract base for the address screen states; the int constructor only delegates to the
 * no-argument one.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.address;

public abstract class AddressState {
    public AddressState() {
    }

    public AddressState(int i) {
        this();
    }
}
