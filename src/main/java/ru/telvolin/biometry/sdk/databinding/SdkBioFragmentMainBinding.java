/*
 * Inflates the main screen layout and holds its root with three child views: the toolbar, the
 * steps list and the start button. inflate looks each child up in turn and builds the binding only
 * when all three exist. Otherwise it throws, naming the first id it could not find. The fields are
 * final and set once in the private constructor, so a binding always refers to one inflated tree.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioButton;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_main.xml} layout.
 */
public final class SdkBioFragmentMainBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final SdkBioToolbar toolbar;

    public final RecyclerView rvSteps;

    public final SdkBioButton btnStart;

    private SdkBioFragmentMainBinding(ConstraintLayout root, SdkBioToolbar toolbar, RecyclerView rvSteps, SdkBioButton btnStart) {
        this.root = root;
        this.toolbar = toolbar;
        this.rvSteps = rvSteps;
        this.btnStart = btnStart;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static SdkBioFragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_bio_fragment_main, parent, attachToParent);
        // id always holds the id looked up last, so the exception below names the missing view.
        // For example, a found toolbar with no rv_steps leaves id at R.id.rv_steps, and the
        // message names that resource.
        int id = R.id.toolbar;
        SdkBioToolbar toolbar = ViewBindings.findChildViewById(root, id);
        if (toolbar != null) {
            id = R.id.rv_steps;
            RecyclerView rvSteps = ViewBindings.findChildViewById(root, id);
            if (rvSteps != null) {
                id = R.id.btn_start;
                SdkBioButton btnStart = ViewBindings.findChildViewById(root, id);
                if (btnStart != null) {
                    return new SdkBioFragmentMainBinding((ConstraintLayout) root, toolbar, rvSteps, btnStart);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
