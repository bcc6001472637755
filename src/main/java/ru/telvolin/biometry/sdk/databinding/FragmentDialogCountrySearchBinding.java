/*
 * Holds the country search dialog's root, close icon, search field, results list and empty-result
 * text as final fields set only by the public constructor. It neither inflates nor looks anything
 * up, and getRoot returns the stored root.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.telvolin.biometry.sdk.view.SdkBioEditText;

/**
 * A view binding class matching the {@code sdk_bio_fragment_dialog_country_search.xml} layout; the
 * dialog looks its views up itself.
 */
public final class FragmentDialogCountrySearchBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final AppCompatImageView icClose;

    public final SdkBioEditText search;

    public final RecyclerView searchResults;

    public final TextView tvNothingFound;

    /**
     * No argument is checked, so a null passed here stays null in its field.
     */
    public FragmentDialogCountrySearchBinding(ConstraintLayout root, AppCompatImageView icClose, SdkBioEditText search,
            RecyclerView searchResults, TextView tvNothingFound) {
        this.root = root;
        this.icClose = icClose;
        this.search = search;
        this.searchResults = searchResults;
        this.tvNothingFound = tvNothingFound;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
