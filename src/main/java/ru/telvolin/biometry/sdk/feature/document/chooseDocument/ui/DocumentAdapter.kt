/*
 * Shows document types as a list of radio buttons, one row per DocumentTypeItem, and diffs list
 * updates with DocumentItemDiffCallback. Clicks go from each DocumentViewHolder back through the
 * adapter's onSelect callback.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.DocumentTypeItem
import ru.telvolin.biometry.sdk.view.SdkBioRadioButton

internal class DocumentAdapter(
    val onSelect: (DocumentTypeItem) -> Unit
) : ListAdapter<DocumentTypeItem, DocumentViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = DocumentItemDiffCallback()
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        // Rows are built in code with no layout inflated, and each holder keeps this adapter to
        // reach onSelect.
        return DocumentViewHolder(this, SdkBioRadioButton(parent.context))
    }
}
