/*
 * Keeps a step row's binding so the adapter can fill its views directly.
 */
package ru.telvolin.biometry.sdk.feature.main.ui

import androidx.recyclerview.widget.RecyclerView

import ru.telvolin.biometry.sdk.databinding.StepItemBinding

internal class StepViewHolder(val binding: StepItemBinding) : RecyclerView.ViewHolder(binding.root)
