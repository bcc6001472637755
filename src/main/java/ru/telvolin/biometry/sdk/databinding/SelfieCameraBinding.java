/*
 * Inflates the selfie camera layout and keeps its frame root with the camera preview, the selfie
 * frame and the toolbar, each found by id once in the constructor. findViewById gives null for an
 * id the tree lacks, so such a field is null.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioSelfieFrame;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_selfie_camera.xml} layout.
 */
public final class SelfieCameraBinding implements ViewBinding {
    public final FrameLayout root;
    public final PreviewView pvCameraPreview;
    public final SdkBioSelfieFrame selfieFrame;
    public final SdkBioToolbar toolbar;

    private SelfieCameraBinding(View root) {
        this.root = (FrameLayout) root;
        this.pvCameraPreview = root.findViewById(R.id.pv_camera_preview);
        this.selfieFrame = root.findViewById(R.id.selfie_frame);
        this.toolbar = root.findViewById(R.id.toolbar);
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static SelfieCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the inflated view itself, so root is the
        // layout's own root even when it is then added to parent by hand.
        View root = inflater.inflate(R.layout.sdk_bio_fragment_selfie_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SelfieCameraBinding(root);
    }
}
