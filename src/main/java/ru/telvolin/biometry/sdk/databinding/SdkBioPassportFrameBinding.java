/*
 * Inflates the passport frame layout directly into an existing parent and binds its three required
 * children, using the parent itself as the binding's root. A null parent is rejected up front. A
 * missing child ends the lookup chain with a NullPointerException naming its id.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioPassportFrame;

/**
 * A view binding class matching the {@code sdk_bio_view_passport_frame.xml} layout.
 */
public final class SdkBioPassportFrameBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return root;
    }

    public final View root;

    public final SdkBioPassportFrame passportFrame;

    public final ProgressBar frameProgress;

    public final AppCompatImageView ivSuccess;

    public SdkBioPassportFrameBinding(
        View root,
        SdkBioPassportFrame passportFrame,
        ProgressBar progressBar,
        AppCompatImageView successIcon) {
        this.root = root;
        this.passportFrame = passportFrame;
        this.frameProgress = progressBar;
        this.ivSuccess = successIcon;
    }

    public static SdkBioPassportFrameBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent
    ) {
        // The layout is inflated into the parent, so there is no unattached form; without a parent
        // the method fails immediately with the message parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // With a non-null root and no attach flag, LayoutInflater attaches the inflated views
            // to parent, which is why the lookups below search parent rather than a returned view.
            inflater.inflate(R.layout.sdk_bio_view_passport_frame, parent);
            // Lookups run in the order frame, frame_progress, iv_success. viewId is updated before each
            // one so a failure reports that id.
            int viewId = R.id.frame;
            SdkBioPassportFrame passportFrame = ViewBindings.findChildViewById(parent, viewId);
            if (passportFrame != null) {
                viewId = R.id.frame_progress;
                ProgressBar progressBar = ViewBindings.findChildViewById(parent, viewId);
                if (progressBar != null) {
                    viewId = R.id.iv_success;
                    AppCompatImageView successIcon = ViewBindings.findChildViewById(parent, viewId);
                    if (successIcon != null) {
                        // root is the caller's parent, so getRoot returns a view this binding did
                        // not create.
                        return new SdkBioPassportFrameBinding(parent, passportFrame, progressBar, successIcon);
                    }
                }
            }

            throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(viewId)));
        }
    }
}
