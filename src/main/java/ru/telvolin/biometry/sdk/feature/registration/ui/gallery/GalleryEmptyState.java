/*
 * Data-free variant of GalleryState; its shared INSTANCE is the only value the variant needs to
 * carry.
 */
package ru.telvolin.biometry.sdk.feature.registration.ui.gallery;

public final class GalleryEmptyState extends GalleryState {

    public static final GalleryEmptyState INSTANCE = new GalleryEmptyState();

    public GalleryEmptyState() {
        super(0);
    }
}
