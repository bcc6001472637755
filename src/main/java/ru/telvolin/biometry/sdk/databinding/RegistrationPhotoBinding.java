/*
 * Holds the registration photo screen's views: camera preview, image preview, empty-state text,
 * toolbar, and capture, retake and send buttons. inflate builds the layout detached, attaches it
 * to parent on request, and hands the layout's root to the private constructor, which fetches each
 * view by id.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioButton;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_registration_photo.xml} layout.
 */
public final class RegistrationPhotoBinding implements ViewBinding {
    public final FrameLayout root;
    public final PreviewView pvCameraPreview;
    public final ImageView ivPreview;
    public final TextView tvEmpty;
    public final SdkBioToolbar toolbar;
    public final SdkBioButton btnCapture;
    public final SdkBioButton btnRetake;
    public final SdkBioButton btnSend;

    private RegistrationPhotoBinding(View root) {
        // The root must be a FrameLayout or the cast throws. The lookups after it use
        // findViewById, which yields null rather than an exception for an absent id.
        this.root = (FrameLayout) root;
        this.pvCameraPreview = root.findViewById(R.id.pv_camera_preview);
        this.ivPreview = root.findViewById(R.id.iv_preview);
        this.tvEmpty = root.findViewById(R.id.tv_empty);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.btnCapture = root.findViewById(R.id.btn_capture);
        this.btnRetake = root.findViewById(R.id.btn_retake);
        this.btnSend = root.findViewById(R.id.btn_send);
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static RegistrationPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach off keeps the returned view as the layout's own root, which the
        // constructor needs.
        View root = inflater.inflate(R.layout.sdk_bio_fragment_registration_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new RegistrationPhotoBinding(root);
    }
}
