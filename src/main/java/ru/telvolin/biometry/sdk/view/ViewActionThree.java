package ru.telvolin.biometry.sdk.view;

public final class ViewActionThree extends ViewLambda {
    /**
     * This is the shared instance, but the public constructor still allows others to be created.
     */
    public static final ViewActionThree INSTANCE = new ViewActionThree();

    public ViewActionThree() {
        // ViewLambda ignores the int, so the value passed has no effect.
        super(0);
    }
}
