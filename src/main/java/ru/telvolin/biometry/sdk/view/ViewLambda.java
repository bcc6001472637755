package ru.telvolin.biometry.sdk.view;

public abstract class ViewLambda {
    public ViewLambda() {}

    /**
     * The int is discarded, so both constructors build the same object.
     */
    public ViewLambda(int i) {
        this();
    }
}
