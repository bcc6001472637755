package ru.telvolin.biometry.sdk.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

/**
 * The SDK's button. While its loader runs it shows a spinner instead of its text and ignores taps.
 */
class SdkBioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle,
) : MaterialButton(context, attrs, defStyleAttr) {

    /** The text the loader hid; null while no loader runs. */
    private var hiddenText: CharSequence? = null

    fun enableLoader() {
        if (hiddenText != null) return
        hiddenText = text
        text = ""
        iconGravity = ICON_GRAVITY_TEXT_START
        icon = IndeterminateDrawable.createCircularDrawable(context, CircularProgressIndicatorSpec(context, null))
    }

    fun disableLoader() {
        val restored = hiddenText ?: return
        hiddenText = null
        icon = null
        text = restored
    }

    override fun performClick(): Boolean = hiddenText == null && super.performClick()
}
