package ru.telvolin.biometry.sdk.feature.selfie.ui.intro;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

public final class IntroCollector implements FlowCollector {
    public IntroCollector(SelfieIntroFragment fragment) {}

    // Each emitted state is only cast; nothing else is done with it.
    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        // A value that is not an IntroState throws ClassCastException here, but null passes the
        // cast.
        IntroState introState = (IntroState) value;
        return Unit.INSTANCE;
    }
}
