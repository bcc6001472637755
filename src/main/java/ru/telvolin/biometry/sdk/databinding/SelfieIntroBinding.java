/*
 * Inflates the selfie intro layout and keeps its linear root with the toolbar, the title text, the
 * item list and the photo button, each found by id once in the constructor. The root is cast to
 * LinearLayout, so a layout with another root type makes the constructor throw ClassCastException.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioButton;
import ru.telvolin.biometry.sdk.view.SdkBioList;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_selfie_intro.xml} layout.
 */
public final class SelfieIntroBinding implements ViewBinding {
    public final LinearLayout root;
    public final SdkBioToolbar toolbar;
    public final TextView tvTitle;
    public final SdkBioList sblItems;
    public final SdkBioButton btnPhoto;

    private SelfieIntroBinding(View root) {
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.sblItems = root.findViewById(R.id.sbl_items);
        this.btnPhoto = root.findViewById(R.id.btn_photo);
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static SelfieIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_bio_fragment_selfie_intro, parent, false);
        // The view joins parent only after inflation, as its last child. With attachToParent
        // false, parent may be null, and the binding is built either way.
        if (attachToParent) {
            parent.addView(root);
        }
        return new SelfieIntroBinding(root);
    }
}
