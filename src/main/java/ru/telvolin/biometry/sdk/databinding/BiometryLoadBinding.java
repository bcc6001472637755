/*
 * Holds the loading screen's constraint-layout root and toolbar as final fields set by the public
 * constructor; getRoot returns that root to satisfy ViewBinding.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_biometry_load.xml} layout.
 */
public final class BiometryLoadBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final SdkBioToolbar toolbar;

    public BiometryLoadBinding(ConstraintLayout root, SdkBioToolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
