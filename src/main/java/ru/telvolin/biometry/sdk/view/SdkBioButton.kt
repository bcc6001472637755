package ru.telvolin.biometry.sdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.widget.Button
import androidx.core.content.ContextCompat
import ru.telvolin.biometry.sdk.R

/**
 * The SDK's button (style `Widget.Biometry.Button`). While its loader runs it shows a spinner
 * instead of its text and ignores taps.
 */
@SuppressLint("AppCompatCustomView")
class SdkBioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Button(context, attrs, 0, R.style.Widget_Biometry_Button) {

    /** The text the loader hid; null while no loader runs. */
    private var hiddenText: CharSequence? = null

    fun enableLoader() {
        if (hiddenText != null) return
        hiddenText = text
        text = ""
        foreground = ContextCompat.getDrawable(context, R.drawable.sdk_bio_loader)
        (foreground as? Animatable)?.start()
    }

    fun disableLoader() {
        val restored = hiddenText ?: return
        hiddenText = null
        foreground = null
        text = restored
    }

    override fun performClick(): Boolean = hiddenText == null && super.performClick()
}
