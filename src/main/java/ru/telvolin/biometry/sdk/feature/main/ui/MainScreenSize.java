package ru.telvolin.biometry.sdk.feature.main.ui;

/**
 * Immutable width and height pair; the constructor takes width first.
 */
public final class MainScreenSize {
    public final int height;
    public final int width;

    public MainScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
