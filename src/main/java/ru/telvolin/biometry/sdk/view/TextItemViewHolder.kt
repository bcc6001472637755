/*
 * Keeps one list row's binding; the row's root view becomes the holder's itemView.
 */
package ru.telvolin.biometry.sdk.view

import androidx.recyclerview.widget.RecyclerView
import ru.telvolin.biometry.sdk.databinding.SdkBioListItemBinding

class TextItemViewHolder(val binding: SdkBioListItemBinding) : RecyclerView.ViewHolder(binding.root)
