/*
 * Inflates the document camera screen layout and collects its required child views into one
 * immutable holder. The two-argument inflate builds the view tree unattached, then looks up each
 * child by id in a fixed order. The first lookup that returns null stops the chain, and the method
 * throws a NullPointerException naming that id. The other two overloads delegate to it: one passes
 * a null parent, and the other adds the new root to the parent afterwards when asked. The public
 * final fields are set only by the constructor, so a binding refers to one view tree for its whole
 * life.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioPassportFrameView;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_document_camera.xml} layout.
 */
public final class SdkBioDocumentCameraBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Root of the inflated tree, returned by getRoot; the same object is also stored in
     * contentLayout.
     */
    public final ConstraintLayout root;

    public final FrameLayout btnLayout;

    public final SwitchCompat btnTakePhoto;

    public final AppCompatImageView ivPreview;

    public final ConstraintLayout contentLayout;

    public final SdkBioPassportFrameView photoFrame;

    public final PreviewView pvCameraPreview;

    public final View statusBarView;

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
        this.btnLayout = buttonLayout;
        this.btnTakePhoto = takePhotoButton;
        this.ivPreview = previewImage;
        this.contentLayout = contentLayout;
        this.photoFrame = photoFrame;
        this.pvCameraPreview = cameraPreview;
        this.statusBarView = statusBar;
        this.toolbar = toolbar;
    }

    public static SdkBioDocumentCameraBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent
    ) {
        // attachToRoot is false, so parent only supplies layout parameters and the tree is not
        // added to it here; a null parent is accepted.
        View rootView = inflater.inflate(R.layout.sdk_bio_fragment_document_camera, parent, false);

        int viewId = R.id.btn_layout;
        FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (buttonLayout != null) {
            viewId = R.id.btnTakePhoto;
            SwitchCompat takePhotoButton = ViewBindings.findChildViewById(rootView, viewId);
            if (takePhotoButton != null) {
                viewId = R.id.iv_preview;
                AppCompatImageView previewImage = ViewBindings.findChildViewById(rootView, viewId);
                if (previewImage != null) {
                    // The layout's root must be a ConstraintLayout or this cast throws
                    // ClassCastException; contentLayout is the root itself, not a view looked up
                    // by id.
                    ConstraintLayout root = (ConstraintLayout) rootView;
                    ConstraintLayout contentLayout = root;
                    viewId = R.id.photoFrame;
                    SdkBioPassportFrameView photoFrame = ViewBindings.findChildViewById(rootView, viewId);
                    if (photoFrame != null) {
                        viewId = R.id.pvCameraPreview;
                        PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, viewId);
                        if (cameraPreview != null) {
                            viewId = R.id.statusBarView;
                            View statusBar = ViewBindings.findChildViewById(rootView, viewId);
                            if (statusBar != null) {
                                viewId = R.id.toolbar;
                                SdkBioToolbar toolbar = ViewBindings.findChildViewById(rootView, viewId);
                                if (toolbar != null) {
                                    return new SdkBioDocumentCameraBinding(root, buttonLayout, takePhotoButton, previewImage, contentLayout, photoFrame, cameraPreview, statusBar, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup failed. viewId still holds the id of that lookup, so if
        // btnTakePhoto is missing the message names btnTakePhoto and the later ids are never
        // tried.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    public static SdkBioDocumentCameraBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    /**
     * Inflates unattached and then, if attachToParent is true, appends the root as the last child
     * of parent. A null parent with attachToParent true fails in addView with a
     * NullPointerException.
     */
    public static SdkBioDocumentCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        SdkBioDocumentCameraBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.root);
        }
        return binding;
    }
}
