package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.internal.mlkit_vision_face_bundled.pd_2;

import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioButton;
import ru.telvolin.biometry.sdk.view.SdkBioList;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_passport_intro.xml} layout.
 */
public final class SdkBioPassportIntroBinding implements p3.a_2 {
    @Override
    public final View getRoot() {
        return root;
    }

    public final ConstraintLayout root;

    public final LinearLayout buttonLayout;

    public final SdkBioButton photoButton;

    public final SdkBioButton showRecommendsButton;

    public final AppCompatImageView passportImage;

    public final SdkBioList recommendationsList;

    public final NestedScrollView scrollLayout;

    public final SdkBioToolbar toolbar;

    public final TextView footerText;

    public final TextView mainTitle;

    public SdkBioPassportIntroBinding(
        ConstraintLayout root,
        LinearLayout buttonLayout,
        SdkBioButton photoButton,
        SdkBioButton showRecommendsButton,
        AppCompatImageView passportImage,
        SdkBioList recommendationsList,
        NestedScrollView scrollLayout,
        SdkBioToolbar toolbar,
        TextView footerText,
        TextView mainTitle) {
        this.root = root;
        this.buttonLayout = buttonLayout;
        this.photoButton = photoButton;
        this.showRecommendsButton = showRecommendsButton;
        this.passportImage = passportImage;
        this.recommendationsList = recommendationsList;
        this.scrollLayout = scrollLayout;
        this.toolbar = toolbar;
        this.footerText = footerText;
        this.mainTitle = mainTitle;
    }

    /**
     * Inflates detached from parent, so a null parent is allowed. The returned root still has to
     * be added by the caller.
     */
    public static SdkBioPassportIntroBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent
    ) {
        View rootView = inflater.inflate(R.layout.sdk_bio_fragment_passport_intro, parent, false);

        // The nine lookups happen in this fixed order. viewId always holds the one being tried, so
        // the exception below reports exactly the first view missing from the layout.
        int viewId = R.ViewId.btn_layout;
        LinearLayout buttonLayout = (LinearLayout) pd_2.a(rootView, viewId);
        if (buttonLayout != null) {
            viewId = R.ViewId.btnPhoto;
            SdkBioButton photoButton = (SdkBioButton) pd_2.a(rootView, viewId);
            if (photoButton != null) {
                viewId = R.ViewId.btn_show_recommends;
                SdkBioButton showRecommendsButton = (SdkBioButton) pd_2.a(rootView, viewId);
                if (showRecommendsButton != null) {
                    viewId = R.ViewId.iv_passport;
                    AppCompatImageView passportImage = (AppCompatImageView) pd_2.a(rootView, viewId);
                    if (passportImage != null) {
                        viewId = R.ViewId.list_recommendations;
                        SdkBioList recommendationsList = (SdkBioList) pd_2.a(rootView, viewId);
                        if (recommendationsList != null) {
                            viewId = R.ViewId.scroll_layout;
                            NestedScrollView scrollLayout = (NestedScrollView) pd_2.a(rootView, viewId);
                            if (scrollLayout != null) {
                                viewId = R.ViewId.toolbar;
                                SdkBioToolbar toolbar = (SdkBioToolbar) pd_2.a(rootView, viewId);
                                if (toolbar != null) {
                                    viewId = R.ViewId.tv_footer;
                                    TextView footerText = (TextView) pd_2.a(rootView, viewId);
                                    if (footerText != null) {
                                        viewId = R.ViewId.tv_main_title;
                                        TextView mainTitle = (TextView) pd_2.a(rootView, viewId);
                                        if (mainTitle != null) {
                                            // The cast requires a ConstraintLayout root. Any other
                                            // root type throws ClassCastException rather than the
                                            // missing-view error.
                                            return new SdkBioPassportIntroBinding((ConstraintLayout) rootView, buttonLayout, photoButton, showRecommendsButton, passportImage, recommendationsList, scrollLayout, toolbar, footerText, mainTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null. Views after the missing one are never looked
        // up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
