/*
 * Looks up the country search screen's views under a given root and holds them as final fields.
 * The constructor is private, so bind is the only way to build one. It finds the toolbar, search
 * field, results list, empty-result text and start button in turn, and throws if any of them is
 * absent.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioButton;
import ru.telvolin.biometry.sdk.view.SdkBioEditText;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_country_search.xml} layout.
 */
public final class CountrySearchBinding implements ViewBinding {
    public final LinearLayout root;

    public final SdkBioToolbar toolbar;

    public final SdkBioEditText search;

    public final RecyclerView searchResults;

    public final TextView tvNothingFound;

    public final SdkBioButton startButton;

    private CountrySearchBinding(LinearLayout root, SdkBioToolbar toolbar, SdkBioEditText search, RecyclerView searchResults,
            TextView tvNothingFound, SdkBioButton startButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.search = search;
        this.searchResults = searchResults;
        this.tvNothingFound = tvNothingFound;
        this.startButton = startButton;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static CountrySearchBinding bind(View root) {
        // id always holds the id being looked up, so when a lookup fails the error below names the
        // first missing view and later ids are never tried.
        int id = R.id.toolbar;
        SdkBioToolbar toolbar = ViewBindings.findChildViewById(root, id);
        if (toolbar != null) {
            id = R.id.search;
            SdkBioEditText search = ViewBindings.findChildViewById(root, id);
            if (search != null) {
                id = R.id.search_results;
                RecyclerView results = ViewBindings.findChildViewById(root, id);
                if (results != null) {
                    id = R.id.tv_nothing_found;
                    TextView nothingFound = ViewBindings.findChildViewById(root, id);
                    if (nothingFound != null) {
                        id = R.id.start_button;
                        SdkBioButton start = ViewBindings.findChildViewById(root, id);
                        if (start != null) {
                            // The root is cast to LinearLayout, so a root of another type throws
                            // ClassCastException here even when every child was found.
                            return new CountrySearchBinding((LinearLayout) root, toolbar, search, results, nothingFound, start);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
