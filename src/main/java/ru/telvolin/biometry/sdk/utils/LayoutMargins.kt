/*
 * Sets margins on a LinearLayout only when the theme attribute sdkBioBottomButtonWithUnderlay is
 * false, and then also clears its background and padding.
 */
package ru.telvolin.biometry.sdk.utils

import android.view.ViewGroup
import android.widget.LinearLayout
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.extensions.dpToPx
import ru.telvolin.biometry.sdk.extensions.isThemeAttrTrue

fun LinearLayout.applyDefaultMargins() {
        // Uses 20 dp on every side, converted to pixels by dpToPx.
        applyMargins(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20))
}

fun LinearLayout.applyMargins(start: Int, top: Int, end: Int, bottom: Int) {
        val layout = this
        // A null context or a true attribute leaves the layout unchanged, since only an exact
        // false passes this check.
        if (layout.context?.isThemeAttrTrue(R.attr.sdkBioBottomButtonWithUnderlay) == false) {
            layout.background = null
            layout.layoutParams = (layout.layoutParams as ViewGroup.MarginLayoutParams).also {
                layout.setPadding(0, 0, 0, 0)
            }

            layout.layoutParams = (layout.layoutParams as ViewGroup.MarginLayoutParams).also { params ->
                params.setMargins(start, top, end, bottom)
            }
        }
}

