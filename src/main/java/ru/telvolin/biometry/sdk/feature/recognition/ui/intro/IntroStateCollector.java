package ru.telvolin.biometry.sdk.feature.recognition.ui.intro;

import af.i;

import ce.c_2;

import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState;

import yd.l_2;

/**
 * Receives values through emit and forwards each non-null PollingState to the intro fragment.
 */
public final class IntroStateCollector implements i {

    public final
    RecognitionPageIntroFragment screen;

    public IntroStateCollector(
        RecognitionPageIntroFragment recognitionPageIntroFragment
    ) {
        this.screen = recognitionPageIntroFragment;
    }

    @Override
    public final Object emit(
        Object obj,
        c_2 continuation
    ) {
        PollingState pollingState = (PollingState) obj;
        // Null emissions are skipped, so renderState never receives null.
        if (pollingState != null) {
            screen.renderState(pollingState);
        }
        return l_2.a;
    }
}
