package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui

import androidx.recyclerview.widget.DiffUtil
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.CountryItem2

/**
 * Code identifies a row; full equality decides rebinding, so toggling isSelected redraws a row in
 * place.
 */
internal class DocumentItemDiffCallback : DiffUtil.ItemCallback<CountryItem2>() {
    override fun areItemsTheSame(oldItem: CountryItem2, newItem: CountryItem2): Boolean {
        return oldItem.code == newItem.code
    }

    override fun areContentsTheSame(oldItem: CountryItem2, newItem: CountryItem2): Boolean {
        return oldItem == newItem
    }
}
