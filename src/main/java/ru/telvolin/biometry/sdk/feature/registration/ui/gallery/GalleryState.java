/*
 * Abstract base for registration gallery states; the int constructor only delegates to the
 * no-argument one.
 */
package ru.telvolin.biometry.sdk.feature.registration.ui.gallery;

public abstract class GalleryState {
    public GalleryState() {
    }

    public GalleryState(int marker) {
        this();
    }
}
