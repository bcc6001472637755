/*
 * Single-page factory that returns a new MainFragment on every call, ignoring position and bundle.
 */
package ru.telvolin.biometry.sdk.feature.main.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.telvolin.biometry.sdk.feature.main.ui.MainFragment;
import ru.telvolin.biometry.sdk.navigation.FragmentFactory;

public final class MainUiFragmentFactory implements FragmentFactory {
    @Override
    public final int getCount() {
        // Reports one page, which matches the single fragment createFragment builds.
        return 1;
    }

    @Override
    public final Fragment createFragment(int position, Bundle bundle) {
        return new MainFragment();
    }
}
