/*
 * Bridges a flow of onboarding states into the intro fragment's rendering. Each emit finishes
 * synchronously on the caller's thread, without suspending.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.intro;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

import ru.telvolin.biometry.sdk.domain.entity.polling.state.OnboardingState;

import kotlin.Unit;

/**
 * Receives values through emit and forwards each non-null OnboardingState to the intro fragment.
 */
public final class IntroStateCollector implements FlowCollector {

    /**
     * Fragment that renders every non-null state collected.
     */
    public final
    RecognitionPageIntroFragment screen;

    public IntroStateCollector(
        RecognitionPageIntroFragment recognitionPageIntroFragment
    ) {
        this.screen = recognitionPageIntroFragment;
    }

    @Override
    public final Object emit(
        Object value,
        Continuation continuation
    ) {
        // A value of any other type fails here with ClassCastException; null passes the cast and
        // is then skipped.
        OnboardingState state = (OnboardingState) value;
        if (state != null) {
            screen.renderState(state);
        }
        // Returning Unit rather than a suspension marker tells the flow that this emit has
        // finished and the next value can follow.
        return Unit.INSTANCE;
    }
}
