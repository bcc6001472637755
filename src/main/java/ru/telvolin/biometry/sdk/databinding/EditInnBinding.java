/*
 * Holds the edit panel's root, text field, and cancel and accept buttons. bind is the only way in:
 * it wraps an existing root, and the private constructor looks up each child through find, which
 * throws for the first missing id.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.telvolin.biometry.sdk.R;
import ru.telvolin.biometry.sdk.view.SdkBioButton;
import ru.telvolin.biometry.sdk.view.SdkBioEditText;

/**
 * A view binding class matching the {@code sdk_bio_fragment_edit_inn.xml} layout.
 */
public final class EditInnBinding implements ViewBinding {
    public final LinearLayout root;

    public final SdkBioEditText etInn;

    public final SdkBioButton btnCancel;

    public final SdkBioButton btnAccept;

    private EditInnBinding(View root) {
        this.root = (LinearLayout) root;
        this.etInn = find(root, R.id.et_inn);
        this.btnCancel = find(root, R.id.btn_cancel);
        this.btnAccept = find(root, R.id.btn_accept);
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static EditInnBinding bind(View root) {
        return new EditInnBinding(root);
    }

    private static <T extends View> T find(View root, int id) {
        // A null lookup becomes a NullPointerException carrying the id's resource name, so a
        // finished binding never has a null field.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
