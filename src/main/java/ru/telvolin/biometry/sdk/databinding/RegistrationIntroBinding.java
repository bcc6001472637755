/*
 * Holds the registration intro screen's root, toolbar, and photo and gallery buttons. inflate
 * builds the layout detached, adds it to parent only when attachToParent is set, and passes the
 * layout's own root to the private constructor.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioButton;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_registration_intro.xml} layout.
 */
public final class RegistrationIntroBinding implements ViewBinding {
    public final LinearLayout root;
    public final SdkBioToolbar toolbar;
    public final SdkBioButton btnPhoto;
    public final SdkBioButton btnGallery;

    private RegistrationIntroBinding(View root) {
        this.root = (LinearLayout) root;
        // findViewById returns null for an id it cannot find, so these lookups never throw and a
        // missing view just leaves its field null.
        this.toolbar = root.findViewById(R.id.toolbar);
        this.btnPhoto = root.findViewById(R.id.btn_photo);
        this.btnGallery = root.findViewById(R.id.btn_gallery);
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static RegistrationIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_bio_fragment_registration_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new RegistrationIntroBinding(root);
    }
}
