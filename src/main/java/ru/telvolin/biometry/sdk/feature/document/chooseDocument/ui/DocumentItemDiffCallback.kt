/*
 * Tells ListAdapter how to diff document lists: rows with the same code count as the same item,
 * and a matched row is redrawn only when the two items are unequal.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui

import androidx.recyclerview.widget.DiffUtil
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.DocumentTypeItem

internal class DocumentItemDiffCallback : DiffUtil.ItemCallback<DocumentTypeItem>() {
    override fun areItemsTheSame(oldItem: DocumentTypeItem, newItem: DocumentTypeItem): Boolean {
        return oldItem.code == newItem.code
    }

    override fun areContentsTheSame(oldItem: DocumentTypeItem, newItem: DocumentTypeItem): Boolean {
        return oldItem == newItem
    }
}
