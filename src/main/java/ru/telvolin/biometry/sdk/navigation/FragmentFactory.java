package ru.telvolin.biometry.sdk.navigation;

import android.os.Bundle;

import androidx.fragment.app.k0_2;

public interface FragmentFactory {
    k0_2 createFragment(int i, Bundle bundle);

    int getCount();
}
