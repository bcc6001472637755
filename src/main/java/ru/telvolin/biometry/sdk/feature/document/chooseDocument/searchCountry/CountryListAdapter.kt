/*
 * Shows countries as single TextView rows in a ListAdapter, and submitList diffs each new list
 * against the old one with CountryDiffCallback. Rows are matched by code and rebound when any
 * field differs, so toggling isSelected redraws only the rows whose selection changed.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.searchCountry

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.CountryItem

/**
 * The country rows of the search; a tap reports the country through [onClick].
 */
internal class CountryListAdapter(
    private val onClick: (CountryItem) -> Unit
) : ListAdapter<CountryItem, CountryListAdapter.CountryViewHolder>(CountryDiffCallback) {

    /**
     * The inflated row's root must itself be a TextView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CountryViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.sdk_bio_rv_item_country, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        // Sets the view's selected state, which state-list resources in the row can react to.
        holder.name.isSelected = item.isSelected
        // The listener captures the item bound now, and a later rebind replaces it.
        holder.name.setOnClickListener { onClick(item) }
    }

    class CountryViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    private object CountryDiffCallback : DiffUtil.ItemCallback<CountryItem>() {
        override fun areItemsTheSame(oldItem: CountryItem, newItem: CountryItem) = oldItem.code == newItem.code

        override fun areContentsTheSame(oldItem: CountryItem, newItem: CountryItem) = oldItem == newItem
    }
}
