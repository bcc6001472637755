/*
 * Holds the error screen's views: toolbar, icon, title, description, list and two buttons. inflate
 * builds the layout and passes its root to bind. bind looks up each view in a fixed order and
 * returns a binding only when all are present; otherwise it throws, naming the first one missing.
 * The constructor is public, so a binding can also be built from views already in hand.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioButton;
import ru.telvolin.biometry.sdk.view.SdkBioList;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_error.xml} layout.
 */
public final class ErrorScreenBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return root;
    }

    public final LinearLayout root;

    public final SdkBioToolbar toolbar;

    public final ImageView ivIcon;

    public final TextView tvTitle;

    public final TextView tvDescription;

    public final SdkBioList sblItems;

    public final SdkBioButton btnRetry;

    public final SdkBioButton btnRetrySecondary;

    public ErrorScreenBinding(
        LinearLayout root,
        SdkBioToolbar toolbar,
        ImageView ivIcon,
        TextView tvTitle,
        TextView tvDescription,
        SdkBioList sblItems,
        SdkBioButton btnRetry,
        SdkBioButton btnRetrySecondary) {
        this.root = root;
        this.toolbar = toolbar;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
        this.sblItems = sblItems;
        this.btnRetry = btnRetry;
        this.btnRetrySecondary = btnRetrySecondary;
    }

    public static ErrorScreenBinding inflate(LayoutInflater inflater) {
        // The one-argument form inflates without a parent, so the new root stays detached.
        return inflate(inflater, null, false);
    }

    public static ErrorScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added to parent by hand only when asked, so
        // bind always receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.sdk_bio_fragment_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ErrorScreenBinding bind(View rootView) {
        // Each step sets id before its lookup, and the nested checks stop at the first null, so
        // the exception below reports exactly that view's id.
        int id = R.id.toolbar;
        SdkBioToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon != null) {
                id = R.id.tv_title;
                TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                if (tvTitle != null) {
                    id = R.id.tv_description;
                    TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
                    if (tvDescription != null) {
                        id = R.id.sbl_items;
                        SdkBioList sblItems = ViewBindings.findChildViewById(rootView, id);
                        if (sblItems != null) {
                            id = R.id.btn_retry;
                            SdkBioButton btnRetry = ViewBindings.findChildViewById(rootView, id);
                            if (btnRetry != null) {
                                id = R.id.btn_retry_secondary;
                                SdkBioButton btnRetrySecondary = ViewBindings.findChildViewById(rootView, id);
                                if (btnRetrySecondary != null) {
                                    // The root is cast to LinearLayout, so the layout's top view
                                    // must be one or this throws.
                                    return new ErrorScreenBinding((LinearLayout) rootView, toolbar, ivIcon, tvTitle, tvDescription, sblItems, btnRetry, btnRetrySecondary);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. For example, if the toolbar was found but the icon was
        // not, id still holds iv_icon and getResourceName turns it into the readable name in the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
