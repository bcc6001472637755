package ru.telvolin.biometry.sdk.feature.selfie.ui.intro;

import af.e0_2;
import af.j0_2;
import af.l0_2;
import af.n0_2;

import androidx.lifecycle.e1_2;

public final class IntroViewModel extends e1_2 {

    public final l0_2 state;

    public IntroViewModel() {
        // The state always starts from IntroInitialState.INSTANCE when the view model is created.
        n0_2 mutableState = j0_2.a(IntroInitialState.INSTANCE);
        this.state = new e0_2(mutableState, 1);
    }

}
