/*
 * Navigation key that carries a Bundle of arguments, stored exactly as given.
 */
package ru.telvolin.biometry.sdk.feature.main.navigation;

import android.os.Bundle;

public final class BundleNavigationKey extends NavigationKey {
    public final Bundle args;

    public BundleNavigationKey(Bundle bundle) {
        super(0);
        this.args = bundle;
    }
}
