package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.mlkit_vision_face_bundled.pd_2;

import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioPassportFrameView;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_document_camera.xml} layout.
 */
public final class SdkBioDocumentCameraBinding implements p3.a_2 {
    @Override
    public final View getRoot() {
        return root;
    }

    public final ConstraintLayout root;

    public final FrameLayout buttonLayout;

    public final SwitchCompat takePhotoButton;

    public final AppCompatImageView previewImage;

    public final ConstraintLayout contentLayout;

    public final SdkBioPassportFrameView photoFrame;

    public final PreviewView cameraPreview;

    public final View statusBar;

    public final SdkBioToolbar toolbar;

    public SdkBioDocumentCameraBinding(
        ConstraintLayout root,
        FrameLayout buttonLayout,
        SwitchCompat takePhotoButton,
        AppCompatImageView previewImage,
        ConstraintLayout contentLayout,
        SdkBioPassportFrameView photoFrame,
        PreviewView cameraPreview,
        View statusBar,
        SdkBioToolbar toolbar) {
        this.root = root;
        this.buttonLayout = buttonLayout;
        this.takePhotoButton = takePhotoButton;
        this.previewImage = previewImage;
        this.contentLayout = contentLayout;
        this.photoFrame = photoFrame;
        this.cameraPreview = cameraPreview;
        this.statusBar = statusBar;
        this.toolbar = toolbar;
    }

    /**
     * Inflates without attaching, so parent may be null and only supplies layout parameters. The
     * caller must add getRoot() to a container itself.
     */
    public static SdkBioDocumentCameraBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent
    ) {
        View rootView = inflater.inflate(R.layout.sdk_bio_fragment_document_camera, parent, false);

        // viewId tracks the lookup in progress, so the exception can name the absent view. Checks
        // stop at the first null.
        int viewId = R.ViewId.btn_layout;
        FrameLayout buttonLayout = (FrameLayout) pd_2.a(rootView, viewId);
        if (buttonLayout != null) {
            viewId = R.ViewId.btnTakePhoto;
            SwitchCompat takePhotoButton = (SwitchCompat) pd_2.a(rootView, viewId);
            if (takePhotoButton != null) {
                viewId = R.ViewId.iv_preview;
                AppCompatImageView previewImage = (AppCompatImageView) pd_2.a(rootView, viewId);
                if (previewImage != null) {
                    // The layout root must be a ConstraintLayout; any other type fails here with
                    // ClassCastException.
                    ConstraintLayout root = (ConstraintLayout) rootView;
                    // contentLayout is the root itself, not a separate child, so both fields refer
                    // to one view.
                    ConstraintLayout contentLayout = root;
                    viewId = R.ViewId.photoFrame;
                    SdkBioPassportFrameView photoFrame = (SdkBioPassportFrameView) pd_2.a(rootView, viewId);
                    if (photoFrame != null) {
                        viewId = R.ViewId.pvCameraPreview;
                        PreviewView cameraPreview = (PreviewView) pd_2.a(rootView, viewId);
                        if (cameraPreview != null) {
                            viewId = R.ViewId.statusBarView;
                            // This lookup is kept as a plain View with no cast, so any view type
                            // with this id is accepted.
                            View statusBar = pd_2.a(rootView, viewId);
                            if (statusBar != null) {
                                viewId = R.ViewId.toolbar;
                                SdkBioToolbar toolbar = (SdkBioToolbar) pd_2.a(rootView, viewId);
                                if (toolbar != null) {
                                    return new SdkBioDocumentCameraBinding(root, buttonLayout, takePhotoButton, previewImage, contentLayout, photoFrame, cameraPreview, statusBar, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Any null lookup ends here, and the id is turned into its full resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
