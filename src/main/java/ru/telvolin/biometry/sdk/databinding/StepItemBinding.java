/*
 * Holds one step row's views: its constraint root, icon, caption and title. Unlike the inflating
 * bindings, it has a public constructor and no inflate, so whoever creates the row finds the views
 * and passes them in. getRoot returns that row.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class matching the {@code sdk_bio_rv_item_step.xml} layout.
 */
public final class StepItemBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final AppCompatImageView ivIcon;

    public final TextView tvCaption;

    public final TextView tvTitle;

    public StepItemBinding(ConstraintLayout root, AppCompatImageView ivIcon, TextView tvCaption, TextView tvTitle) {
        this.root = root;
        this.ivIcon = ivIcon;
        this.tvCaption = tvCaption;
        this.tvTitle = tvTitle;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
