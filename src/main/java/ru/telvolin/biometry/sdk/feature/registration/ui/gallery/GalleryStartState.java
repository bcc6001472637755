/*
 * Data-free variant of GalleryState; its shared INSTANCE is the only value the variant needs to
 * carry.
 */
package ru.telvolin.biometry.sdk.feature.registration.ui.gallery;

public final class GalleryStartState extends GalleryState {

    public static final GalleryStartState INSTANCE = new GalleryStartState();

    public GalleryStartState() {
        super(0);
    }
}
