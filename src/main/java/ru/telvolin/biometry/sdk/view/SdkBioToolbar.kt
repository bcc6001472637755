/*
 * Inflates the toolbar layout into this LinearLayout and hides back and hint at start. Setting a
 * back or hint listener shows that icon and wires its click. Close and title are set without
 * touching visibility, and nothing here hides an icon again once shown.
 */
package ru.telvolin.biometry.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import ru.telvolin.biometry.sdk.databinding.SdkBioToolbarBinding
import ru.telvolin.biometry.sdk.extensions.hide
import ru.telvolin.biometry.sdk.extensions.show

/**
 * The SDK's toolbar: back, title, hint and close. Back and hint show once they have a listener.
 */
class SdkBioToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val binding: SdkBioToolbarBinding = SdkBioToolbarBinding.inflate(LayoutInflater.from(context), this)

    fun setOnCloseListener(listener: (View) -> Unit) {
        binding.closeIcon.setOnClickListener(listener)
    }

    fun setOnBackListener(listener: (View) -> Unit) {
        binding.ivBack.show()
        binding.ivBack.setOnClickListener(listener)
    }

    fun setOnHintListener(listener: (View) -> Unit) {
        binding.hintIcon.show()
        binding.hintIcon.setOnClickListener(listener)
    }

    fun setText(text: String?) {
        binding.titleText.text = text
    }

    /**
     * Runs after binding is inflated, since it is declared later, so both icons start hidden until
     * their listener is set.
     */
    init {
        binding.ivBack.hide()
        binding.hintIcon.hide()
    }
}
