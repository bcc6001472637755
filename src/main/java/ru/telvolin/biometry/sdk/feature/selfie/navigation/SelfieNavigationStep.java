package ru.telvolin.biometry.sdk.feature.selfie.navigation;

import androidx.lifecycle.y0_2;

import ru.telvolin.biometry.sdk.base.BaseFragment;

import xe.u_2;

public final class SelfieNavigationStep extends BaseFragment {

    @Override
    public final void start() {
        // Each call to start launches a new SelfieStepCoroutine for this fragment.
        u_2.l(
            y0_2.e(this),
            null,
            new SelfieStepCoroutine(this, null),
            3
        );
    }
}
