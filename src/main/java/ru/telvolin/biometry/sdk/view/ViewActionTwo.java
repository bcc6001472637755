package ru.telvolin.biometry.sdk.view;

public final class ViewActionTwo extends ViewLambda {
    /**
     * This is the shared instance, but the public constructor still allows others to be created.
     */
    public static final ViewActionTwo INSTANCE = new ViewActionTwo();

    public ViewActionTwo() {
        // ViewLambda ignores the int, so the value passed has no effect.
        super(0);
    }
}
