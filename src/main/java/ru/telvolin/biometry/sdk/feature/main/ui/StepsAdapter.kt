/*
 * Shows a list of step rows in a RecyclerView, taking each row from the items list by position.
 * Rows are created by inflating the step layout and building the binding by hand. Binding copies
 * the item's icon, title and caption into the held views.
 */
package ru.telvolin.biometry.sdk.feature.main.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import android.widget.TextView

import androidx.viewbinding.ViewBindings

import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.R.id as ViewId
import ru.telvolin.biometry.sdk.databinding.StepItemBinding

internal class StepsAdapter : RecyclerView.Adapter<StepViewHolder>() {

    /**
     * Callers fill this list directly; RecyclerView shows the changes only after the adapter is
     * notified.
     */
    internal val items = arrayListOf<StepUiItem>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            // A null icon clears the image.
            ivIcon.setImageDrawable(item.icon)
            tvTitle.text = item.title
            tvCaption.text = item.caption
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sdk_bio_rv_item_step, parent, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = ViewId.iv_icon
        // Views are looked up in the order icon, caption, title; missingId is updated before each
        // lookup so the exception names the first one not found.
        val ivIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (ivIcon != null) {
            missingId = ViewId.tv_caption
            val tvCaption = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (tvCaption != null) {
                missingId = ViewId.tv_title
                val tvTitle = ViewBindings.findChildViewById<TextView>(view, missingId)
                if (tvTitle != null) {
                    val binding = StepItemBinding(view as ConstraintLayout, ivIcon, tvCaption, tvTitle)
                    return StepViewHolder(binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
