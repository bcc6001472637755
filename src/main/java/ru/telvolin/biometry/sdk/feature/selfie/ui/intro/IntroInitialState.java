package ru.telvolin.biometry.sdk.feature.selfie.ui.intro;

/**
 * The intro as it opens; it carries no fields, so the shared INSTANCE serves every use.
 */
public final class IntroInitialState extends IntroState {

    public static final IntroInitialState INSTANCE = new IntroInitialState();

    public IntroInitialState() {
        super();
    }
}
