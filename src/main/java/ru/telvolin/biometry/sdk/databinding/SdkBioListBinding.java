package ru.telvolin.biometry.sdk.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import ru.telvolin.biometry.sdk.view.SdkBioList;

/**
 * A view binding class holding an {@link SdkBioList} inside a {@link FrameLayout} root.
 */
public final class SdkBioListBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return root;
    }

    public final FrameLayout root;

    public final SdkBioList list;

    /**
     * There is no inflate method here; the caller passes views that are already created and looked
     * up.
     */
    public SdkBioListBinding(
        FrameLayout root,
        SdkBioList list
    ) {
        this.root = root;
        this.list = list;
    }
}
