/*
 * Abstract base for navigation keys; its int constructor ignores the argument.
 */
package ru.telvolin.biometry.sdk.feature.main.navigation;

public abstract class NavigationKey {
    public NavigationKey() {
    }

    public NavigationKey(int marker) {
        this();
    }
}
