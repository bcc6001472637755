package ru.telvolin.biometry.sdk.utils

import android.view.ViewGroup
import android.widget.LinearLayout
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.extensions.dpToPx
import ru.telvolin.biometry.sdk.extensions.isThemeAttrTrue

object LayoutMargins {

    fun applyDefaultMargins(layout: LinearLayout) {
        applyMargins(layout, 20.dpToPx(), 20.dpToPx(), 20.dpToPx(), 20.dpToPx())
    }

    fun applyMargins(layout: LinearLayout, left: Int, top: Int, right: Int, bottom: Int) {
        // This runs only when the theme attribute is explicitly false. A null context or a true
        // value leaves the layout untouched.
        if (layout.context?.isThemeAttrTrue(R.attr.sdkBioBottomButtonWithUnderlay) == false) {
            layout.background = null
            layout.layoutParams = (layout.layoutParams as ViewGroup.MarginLayoutParams).also {
                layout.setPadding(0, 0, 0, 0)
            }

            // Layout params must be MarginLayoutParams, or the cast throws. Background and padding
            // are cleared before margins apply.
            layout.layoutParams = (layout.layoutParams as ViewGroup.MarginLayoutParams).also { params ->
                params.setMargins(left, top, right, bottom)
            }
        }
    }
}
