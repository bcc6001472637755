/*
 * Inflates the selfie upload layout and keeps its frame root with the selfie image, the selfie
 * frame, the progress bar, the success icon and the toolbar. Each child is found by id once in the
 * constructor. An id absent from the layout leaves its field null, and a root that is not a
 * FrameLayout makes the cast throw.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioSelfieFrame;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_selfie_upload.xml} layout.
 */
public final class SelfieUploadBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView selfie;
    public final SdkBioSelfieFrame selfieFrame;
    public final ProgressBar progressBar;
    public final ImageView successIcon;
    public final SdkBioToolbar toolbar;

    private SelfieUploadBinding(View root) {
        this.root = (FrameLayout) root;
        this.selfie = root.findViewById(R.id.selfie);
        this.selfieFrame = root.findViewById(R.id.selfie_frame);
        this.progressBar = root.findViewById(R.id.progress_bar);
        this.successIcon = root.findViewById(R.id.success_icon);
        this.toolbar = root.findViewById(R.id.toolbar);
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static SelfieUploadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from parent
        // without attaching it. addView below does the attaching when asked.
        View root = inflater.inflate(R.layout.sdk_bio_fragment_selfie_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SelfieUploadBinding(root);
    }
}
