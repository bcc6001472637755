/*
 * Holds the address screen's views: toolbar, address field, not-found text, suggestions container,
 * flat field and submit button. inflate builds the layout unattached, adds it to parent only if
 * asked, and passes the root to bind. bind finds each view in turn and builds the binding only
 * when all six are present; otherwise it throws, naming the missing one.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioButton;
import ru.telvolin.biometry.sdk.view.SdkBioEditText;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_address.xml} layout.
 */
public final class SdkBioFragmentAddressBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return root;
    }

    public final LinearLayout root;

    public final SdkBioToolbar toolbar;

    public final SdkBioEditText etAddress;

    public final TextView tvNotFound;

    public final LinearLayout llSuggestions;

    public final SdkBioEditText etFlat;

    public final SdkBioButton submitButton;

    private SdkBioFragmentAddressBinding(LinearLayout root, SdkBioToolbar toolbar, SdkBioEditText etAddress, TextView tvNotFound,
                                         LinearLayout llSuggestions, SdkBioEditText etFlat, SdkBioButton submitButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.etAddress = etAddress;
        this.tvNotFound = tvNotFound;
        this.llSuggestions = llSuggestions;
        this.etFlat = etFlat;
        this.submitButton = submitButton;
    }

    public static SdkBioFragmentAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here makes inflate return the layout's own root, which bind needs;
        // attaching to parent is then done by hand.
        View root = inflater.inflate(R.layout.sdk_bio_fragment_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SdkBioFragmentAddressBinding bind(View rootView) {
        // id tracks the lookup in progress, so the exception below can name whichever view was
        // missing first.
        int id = R.id.toolbar;
        SdkBioToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = R.id.et_address;
            SdkBioEditText etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress != null) {
                id = R.id.tv_not_found;
                TextView tvNotFound = ViewBindings.findChildViewById(rootView, id);
                if (tvNotFound != null) {
                    id = R.id.ll_suggestions;
                    LinearLayout llSuggestions = ViewBindings.findChildViewById(rootView, id);
                    if (llSuggestions != null) {
                        id = R.id.et_flat;
                        SdkBioEditText etFlat = ViewBindings.findChildViewById(rootView, id);
                        if (etFlat != null) {
                            // The field is named submitButton, but the view it comes from has the
                            // id btn_submit.
                            id = R.id.btn_submit;
                            SdkBioButton submitButton = ViewBindings.findChildViewById(rootView, id);
                            if (submitButton != null) {
                                // Casting the root to LinearLayout means a root of any other type
                                // throws here, even though all six views were found.
                                return new SdkBioFragmentAddressBinding((LinearLayout) rootView, toolbar, etAddress, tvNotFound, llSuggestions, etFlat, submitButton);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup, with id still set to that view's id. For example, it
        // reports et_flat when the address views exist but the flat field does not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
