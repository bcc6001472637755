/*
 * Shows each element of items as text in an inflated list-item row. onCreateViewHolder builds the
 * row binding by hand, and onBindViewHolder casts the item at that position to String. Callers
 * fill items directly, and getItemCount reads its size.
 */
package ru.telvolin.biometry.sdk.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.databinding.SdkBioListItemBinding

/**
 * Адаптер списка строк, каждая строка отображается в отдельном TextView.
 */
class TextItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Typed as Any, but binding casts each element to String, so any other item type throws at
     * bind time.
     */
    val items = ArrayList<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sdk_bio_list_item, null, false)

        val textView = view.findViewById<TextView>(R.id.tv_text)
        // The layout must contain tv_text; otherwise creation fails with an exception naming the
        // missing resource.
        if (textView == null) {
            val missingId = view.resources.getResourceName(R.id.tv_text)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // Assumes the layout's root view is a LinearLayout.
        val layout = view as LinearLayout
        val binding = SdkBioListItemBinding(layout, textView)
        return TextItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as TextItemViewHolder
        holder.binding.tvText.text = items[position] as String
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
