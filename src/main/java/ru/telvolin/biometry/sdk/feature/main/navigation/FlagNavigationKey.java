package ru.telvolin.biometry.sdk.feature.main.navigation;

/**
 * Navigation key carrying a single boolean flag that is fixed at construction.
 */
public final class FlagNavigationKey extends NavigationKey {
    public final boolean flag;

    public FlagNavigationKey(boolean flag) {
        super(0);
        this.flag = flag;
    }
}
