/*
 * Inflates the passport introduction screen and gathers its ten views, nine found by id plus the
 * root, into an immutable holder. The two-argument inflate builds the tree unattached and checks
 * the ids in this order: button layout, photo button, recommendations button, passport image,
 * recommendations list, scroll layout, toolbar, footer, main title. The first null lookup ends the
 * chain and throws a NullPointerException naming that id. The one-argument overload passes a null
 * parent. The three-argument overload optionally adds the root to the parent after binding.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioButton;
import ru.telvolin.biometry.sdk.view.SdkBioList;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_passport_intro.xml} layout.
 */
public final class SdkBioPassportIntroBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Root of the inflated layout, cast from the inflated view and returned by getRoot.
     */
    public final ConstraintLayout root;

    public final LinearLayout btnLayout;

    /**
     * btnPhoto and btnShowRecommends share the SdkBioButton type and differ only by id, btnPhoto
     * and btn_show_recommends. If those ids were swapped in the layout, the fields would swap with
     * no error.
     */
    public final SdkBioButton btnPhoto;

    public final SdkBioButton btnShowRecommends;

    public final AppCompatImageView passportImage;

    public final SdkBioList recommendationsList;

    public final NestedScrollView scrollLayout;

    public final SdkBioToolbar toolbar;

    public final TextView tvFooter;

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
        this.btnLayout = buttonLayout;
        this.btnPhoto = photoButton;
        this.btnShowRecommends = showRecommendsButton;
        this.passportImage = passportImage;
        this.recommendationsList = recommendationsList;
        this.scrollLayout = scrollLayout;
        this.toolbar = toolbar;
        this.tvFooter = footerText;
        this.mainTitle = mainTitle;
    }

    public static SdkBioPassportIntroBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent
    ) {
        // attachToRoot is false: parent, which may be null, only supplies layout parameters and is
        // not modified.
        View rootView = inflater.inflate(R.layout.sdk_bio_fragment_passport_intro, parent, false);

        int viewId = R.id.btn_layout;
        LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (buttonLayout != null) {
            viewId = R.id.btnPhoto;
            SdkBioButton photoButton = ViewBindings.findChildViewById(rootView, viewId);
            if (photoButton != null) {
                viewId = R.id.btn_show_recommends;
                SdkBioButton showRecommendsButton = ViewBindings.findChildViewById(rootView, viewId);
                if (showRecommendsButton != null) {
                    viewId = R.id.iv_passport;
                    AppCompatImageView passportImage = ViewBindings.findChildViewById(rootView, viewId);
                    if (passportImage != null) {
                        viewId = R.id.list_recommendations;
                        SdkBioList recommendationsList = ViewBindings.findChildViewById(rootView, viewId);
                        if (recommendationsList != null) {
                            viewId = R.id.scroll_layout;
                            NestedScrollView scrollLayout = ViewBindings.findChildViewById(rootView, viewId);
                            if (scrollLayout != null) {
                                viewId = R.id.toolbar;
                                SdkBioToolbar toolbar = ViewBindings.findChildViewById(rootView, viewId);
                                if (toolbar != null) {
                                    viewId = R.id.tv_footer;
                                    TextView footerText = ViewBindings.findChildViewById(rootView, viewId);
                                    if (footerText != null) {
                                        viewId = R.id.tv_main_title;
                                        TextView mainTitle = ViewBindings.findChildViewById(rootView, viewId);
                                        if (mainTitle != null) {
                                            // Every lookup passed. The cast requires the layout's
                                            // root to be a ConstraintLayout and throws
                                            // ClassCastException otherwise.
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

        // Only reached on a failed lookup, and viewId names that lookup. For example, it names
        // tv_footer when the footer is absent, even if tv_main_title is absent too, because later
        // ids are not tried.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    public static SdkBioPassportIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    /**
     * Binds first and attaches afterwards, so a missing view throws before parent changes. A null
     * parent with attachToParent true throws a NullPointerException at addView.
     */
    public static SdkBioPassportIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        SdkBioPassportIntroBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.root);
        }
        return binding;
    }
}
