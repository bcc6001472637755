/*
 * Binds the document result dialog. inflate or bind hands a root to the private constructor, which
 * casts it to LinearLayout and looks up each child by id through find, in field order. find throws
 * on the first missing id, so any binding that exists has every field set.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioButton;
import ru.telvolin.biometry.sdk.view.SdkBioList;

/**
 * A view binding class matching the {@code sdk_bio_dialog_document_result.xml} layout.
 */
public final class LayoutBinding implements ViewBinding {
    public final LinearLayout root;

    public final TextView tvTitle;

    public final SdkBioList fields;

    public final View innRow;

    public final TextView tvInn;

    public final View btnEditInn;

    public final FrameLayout editInnContainer;

    public final SdkBioButton btnConfirm;

    public final SdkBioButton btnCancel;

    private LayoutBinding(View root) {
        this.root = (LinearLayout) root;
        this.tvTitle = find(root, R.id.tv_title);
        this.fields = find(root, R.id.fields);
        // innRow and btnEditInn are typed only as View, so callers get no widget-specific methods
        // on them.
        this.innRow = find(root, R.id.inn_row);
        this.tvInn = find(root, R.id.tv_inn);
        this.btnEditInn = find(root, R.id.btn_edit_inn);
        this.editInnContainer = find(root, R.id.edit_inn_container);
        this.btnConfirm = find(root, R.id.btn_confirm);
        this.btnCancel = find(root, R.id.btn_cancel);
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static LayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new LayoutBinding(inflater.inflate(R.layout.sdk_bio_dialog_document_result, parent, attachToParent));
    }

    public static LayoutBinding bind(View root) {
        // bind wraps a root that already holds the dialog's views, without inflating anything.
        return new LayoutBinding(root);
    }

    private static <T extends View> T find(View root, int id) {
        // A null result becomes an exception naming the id's resource, which stops construction at
        // that view.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
