package ru.telvolin.biometry.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class matching the {@code sdk_bio_list_item.xml} layout; TextItemAdapter looks
 * the views up.
 */
public final class SdkBioListItemBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return root;
    }

    public final LinearLayout root;

    public final TextView tvText;

    public SdkBioListItemBinding(LinearLayout root, TextView tvText) {
        this.root = root;
        this.tvText = tvText;
    }
}
