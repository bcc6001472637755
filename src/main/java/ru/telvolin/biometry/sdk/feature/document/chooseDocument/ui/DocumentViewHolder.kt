/*
 * Binds one DocumentTypeItem to a radio button, showing its name and selection state and passing
 * clicks to the adapter's onSelect.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui

import androidx.recyclerview.widget.RecyclerView
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.DocumentTypeItem
import ru.telvolin.biometry.sdk.view.SdkBioRadioButton

internal class DocumentViewHolder(
    private val adapter: DocumentAdapter,
    internal val radioButton: SdkBioRadioButton,
): RecyclerView.ViewHolder(radioButton) {
    fun bind(data: DocumentTypeItem) {
        // A list of exactly one item leaves its button disabled.
        radioButton.isEnabled = (adapter.itemCount != 1)
        radioButton.text = data.name
        radioButton.isChecked = data.isSelected
        // Reset on every bind because holders are reused for other items.
        radioButton.setOnClickListener {
            adapter.onSelect(data)
        }
    }
}
