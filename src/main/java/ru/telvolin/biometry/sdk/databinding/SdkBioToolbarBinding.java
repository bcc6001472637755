/*
 * Inflates the toolbar layout into a required parent and binds its back, close and hint icons and
 * its title text, making the parent the binding's root. The lookups run in that order, and the
 * first missing view raises a NullPointerException carrying its resource name.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.biometry.sdk.R;

/**
 * A view binding class matching the {@code sdk_bio_toolbar.xml} layout.
 */
public final class SdkBioToolbarBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Holds the parent passed to inflate, not a view inflated here.
     */
    public final View root;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView closeIcon;

    public final AppCompatImageView hintIcon;

    public final TextView titleText;

    public SdkBioToolbarBinding(
        View root,
        AppCompatImageView backIcon,
        AppCompatImageView closeIcon,
        AppCompatImageView hintIcon,
        TextView titleText) {
        this.root = root;
        this.ivBack = backIcon;
        this.closeIcon = closeIcon;
        this.hintIcon = hintIcon;
        this.titleText = titleText;
    }

    public static SdkBioToolbarBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent
    ) {
        // A null parent fails here with the message parent, before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // Inflating with a non-null root attaches the toolbar views to parent, so they are
            // searched for through parent.
            inflater.inflate(R.layout.sdk_bio_toolbar, parent);
            // viewId always holds the id being looked up, so the exception below names the first view
            // that came back null.
            int viewId = R.id.iv_back;
            AppCompatImageView backIcon = ViewBindings.findChildViewById(parent, viewId);
            if (backIcon != null) {
                viewId = R.id.iv_close;
                AppCompatImageView closeIcon = ViewBindings.findChildViewById(parent, viewId);
                if (closeIcon != null) {
                    viewId = R.id.iv_hint;
                    AppCompatImageView hintIcon = ViewBindings.findChildViewById(parent, viewId);
                    if (hintIcon != null) {
                        viewId = R.id.tv_toolbar_title;
                        TextView titleText = ViewBindings.findChildViewById(parent, viewId);
                        if (titleText != null) {
                            // Reached only when all four lookups found a view; the binding keeps
                            // parent as its root.
                            return new SdkBioToolbarBinding(parent, backIcon, closeIcon, hintIcon, titleText);
                        }
                    }
                }
            }

            // The message reads Missing required view with ID: followed by the full resource name
            // of the id in viewId.
            throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(viewId)));
        }
    }
}
