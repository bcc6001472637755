/*
 * Base type whose int constructor ignores its argument and only delegates to the no-argument
 * constructor.
 */
package ru.telvolin.biometry.sdk.feature.address.ui;

public abstract class AddressUiBase {
    public AddressUiBase() {
    }

    public AddressUiBase(int marker) {
        this();
    }
}
