/*
 * Binds the document result screen. The private constructor looks up every child view by id
 * through find, in field order. inflate inflates the layout first, while bind wraps an existing
 * root. Any missing view stops construction with an exception naming it.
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
import ru.telvolin.biometry.sdk.view.SdkBioEditText;
import ru.telvolin.biometry.sdk.view.SdkBioList;
import ru.telvolin.biometry.sdk.view.SdkBioToolbar;

/**
 * A view binding class matching the {@code sdk_bio_fragment_document_result.xml} layout.
 */
public final class DocumentResultBinding implements ViewBinding {
    public final LinearLayout root;

    public final SdkBioToolbar toolbar;

    public final TextView tvTitle;

    public final SdkBioList fields;

    public final SdkBioEditText inn;

    public final View innInfo;

    public final View btnEditInn;

    public final View loaderLayout;

    public final FrameLayout editInnContainer;

    public final SdkBioButton btnConfirm;

    private DocumentResultBinding(View root) {
        // The root is cast to LinearLayout before any lookup, so a wrong root type fails first,
        // with a ClassCastException.
        this.root = (LinearLayout) root;
        this.toolbar = find(root, R.id.toolbar);
        this.tvTitle = find(root, R.id.tv_title);
        this.fields = find(root, R.id.fields);
        this.inn = find(root, R.id.inn);
        this.innInfo = find(root, R.id.inn_info);
        this.btnEditInn = find(root, R.id.btn_edit_inn);
        this.loaderLayout = find(root, R.id.loader_layout);
        this.editInnContainer = find(root, R.id.edit_inn_container);
        this.btnConfirm = find(root, R.id.btn_confirm);
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static DocumentResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DocumentResultBinding(inflater.inflate(R.layout.sdk_bio_fragment_document_result, parent, attachToParent));
    }

    public static DocumentResultBinding bind(View root) {
        // bind does no inflating; the given root must already hold the layout's views.
        return new DocumentResultBinding(root);
    }

    private static <T extends View> T find(View root, int id) {
        // findChildViewById searches only the root's children. A null result becomes an exception
        // carrying the id's resource name, so every field is non-null once the constructor
        // returns.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
