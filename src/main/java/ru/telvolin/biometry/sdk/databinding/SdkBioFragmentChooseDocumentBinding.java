/*
 * Holds the document choice screen's views: toolbar, title, header, country field, document type
 * caption and list, and next button. inflate is the only way in. It inflates the layout, passing
 * attachToParent on to the inflater, then looks up each view in a fixed order and builds the
 * binding through the private constructor, throwing for the first view missing.
 */
package ru.telvolin.biometry.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * A view binding class matching the {@code sdk_bio_fragment_choose_document.xml} layout.
 */
public final class SdkBioFragmentChooseDocumentBinding implements ViewBinding {
    public final LinearLayout root;

    public final SdkBioToolbar toolbar;

    public final TextView titleChooseDocument;

    public final TextView headerChooseDocument;

    public final SdkBioEditText etChooseCountry;

    public final TextView tvChooseDocumentType;

    public final RecyclerView rvDocumentType;

    public final SdkBioButton btnNext;

    private SdkBioFragmentChooseDocumentBinding(LinearLayout root, SdkBioToolbar toolbar, TextView titleChooseDocument,
            TextView headerChooseDocument, SdkBioEditText etChooseCountry, TextView tvChooseDocumentType,
            RecyclerView rvDocumentType, SdkBioButton btnNext) {
        this.root = root;
        this.toolbar = toolbar;
        this.titleChooseDocument = titleChooseDocument;
        this.headerChooseDocument = headerChooseDocument;
        this.etChooseCountry = etChooseCountry;
        this.tvChooseDocumentType = tvChooseDocumentType;
        this.rvDocumentType = rvDocumentType;
        this.btnNext = btnNext;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static SdkBioFragmentChooseDocumentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // There is no separate bind, so the lookups run right here after inflation.
        View root = inflater.inflate(R.layout.sdk_bio_fragment_choose_document, parent, attachToParent);
        // id always names the view being looked up, so the exception at the end reports the first
        // missing one and the remaining lookups are skipped.
        int id = R.id.toolbar;
        SdkBioToolbar toolbar = ViewBindings.findChildViewById(root, id);
        if (toolbar != null) {
            id = R.id.title_choose_document;
            // Local names differ from the field names: title fills titleChooseDocument, header
            // fills headerChooseDocument, country fills etChooseCountry, typeTitle fills
            // tvChooseDocumentType and types fills rvDocumentType.
            TextView title = ViewBindings.findChildViewById(root, id);
            if (title != null) {
                id = R.id.header_choose_document;
                TextView header = ViewBindings.findChildViewById(root, id);
                if (header != null) {
                    id = R.id.et_choose_country;
                    SdkBioEditText country = ViewBindings.findChildViewById(root, id);
                    if (country != null) {
                        id = R.id.tv_choose_document_type;
                        TextView typeTitle = ViewBindings.findChildViewById(root, id);
                        if (typeTitle != null) {
                            id = R.id.rv_document_type;
                            RecyclerView types = ViewBindings.findChildViewById(root, id);
                            if (types != null) {
                                id = R.id.btn_next;
                                SdkBioButton next = ViewBindings.findChildViewById(root, id);
                                if (next != null) {
                                    // The root is cast to LinearLayout, so this throws if the root
                                    // is any other type.
                                    return new SdkBioFragmentChooseDocumentBinding((LinearLayout) root, toolbar, title,
                                            header, country, typeTitle, types, next);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, with the toolbar found but no
        // title_choose_document, the message names that title's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
