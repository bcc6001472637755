package ru.telvolin.biometry.sdk.view;

public final class ViewActionOne extends ViewLambda {
    /**
     * This is the shared instance, but the public constructor still allows others to be created.
     */
    public static final ViewActionOne INSTANCE = new ViewActionOne();

    public ViewActionOne() {
        // ViewLambda ignores the int, so the value passed has no effect.
        super(0);
    }
}
