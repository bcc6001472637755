package ru.telvolin.biometry.sdk.feature.main.navigation;

/**
 * Navigation key that has no data of its own.
 */
public final class HomeNavigationKey extends NavigationKey {
    public HomeNavigationKey() {
        super(0);
    }
}
