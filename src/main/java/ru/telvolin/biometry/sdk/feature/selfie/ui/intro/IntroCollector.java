package ru.telvolin.biometry.sdk.feature.selfie.ui.intro;

import af.i;

import yd.l_2;

public final class IntroCollector implements i {
    public IntroCollector(IntroFragment fragment) {}

    // Each emitted state is only cast; nothing else is done with it.
    @Override
    public final Object emit(Object obj, ce.c_2 continuation) {
        // A value that is not an IntroState throws ClassCastException here, but null passes the
        // cast.
        IntroState introState = (IntroState) obj;
        return l_2.a;
    }
}
