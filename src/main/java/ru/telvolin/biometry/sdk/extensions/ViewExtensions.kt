/*
 * Small View helpers that toggle visibility and update margins on the view's existing layout
 * params.
 */
package ru.telvolin.biometry.sdk.extensions

import android.view.View
import android.view.ViewGroup

/**
 * Hide the View
 */
internal fun View.hide() {
    // The early return skips the setter when the view is already gone.
    if (visibility == View.GONE) return
    visibility = View.GONE
}

/**
 * Show the View
 */
internal fun View.show() {
    if (visibility == View.VISIBLE) return
    visibility = View.VISIBLE
}

/**
 * Set margins to view.
 */
internal fun View.setMargins(
    left: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
    top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
    bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    // This cast throws ClassCastException when the params are not MarginLayoutParams, even though
    // the defaults fall back to 0 in that case.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(left, top, right, bottom)
    // Assigning the params back makes the view request a new layout, so the new margins take
    // effect.
    this.layoutParams = params
}
