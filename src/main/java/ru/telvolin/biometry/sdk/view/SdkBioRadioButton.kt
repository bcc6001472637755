package ru.telvolin.biometry.sdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RadioButton
import ru.telvolin.biometry.sdk.R

/**
 * One choice of a list (a row of its own, full width); its mark is coloured by checked, unchecked
 * and disabled state.
 */
@SuppressLint("AppCompatCustomView")
class SdkBioRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RadioButton(context, attrs) {

    init {
        buttonTintList = context.getColorStateList(R.color.sdk_bio_choice)
        minHeight = (48 * resources.displayMetrics.density).toInt()
        if (attrs == null) {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
