package ru.telvolin.biometry.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.radiobutton.MaterialRadioButton

/**
 * One choice of a list (a row of its own): full width, the theme's colours for checked, unchecked
 * and disabled.
 */
class SdkBioRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialRadioButton(context, attrs) {

    init {
        if (attrs == null) {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            minHeight = (48 * resources.displayMetrics.density).toInt()
        }
    }
}
