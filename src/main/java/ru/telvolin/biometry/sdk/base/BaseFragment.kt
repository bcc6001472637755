package ru.telvolin.biometry.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isVisible
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.databinding.ErrorScreenBinding
import ru.telvolin.biometry.sdk.extensions.resolveDrawableAttr
import ru.telvolin.biometry.sdk.view.setOnClick

/**
 * The error screen. Its arguments: `arg_title` (string resource) or `arg_title_string` (wins when
 * set), `arg_description` (string resource), `arg_details` (string array resource: the list),
 * `arg_icon_attr` (theme attribute of the icon), `arg_show_button` (the primary button,
 * [onPrimaryAction]) and `arg_secondary_button_title` (string resource: the secondary button,
 * [startPassportRetry]). Close ends the flow as cancelled.
 */
open class BaseFragment : BaseBindingFragment<ErrorScreenBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ErrorScreenBinding =
        ErrorScreenBinding.inflate(inflater, container, false)

    open fun onPrimaryAction() {}

    open fun startPassportRetry() {}

    /** The list under the title: the `arg_details` array. */
    open fun getItems(): List<*>? =
        arguments?.getInt(ARG_DETAILS)?.takeIf { it != 0 }?.let { resources.getStringArray(it).toList() }

    override fun bindViews(binding: ErrorScreenBinding) {
        val args = arguments ?: Bundle.EMPTY
        binding.tvTitle.text = args.getString(ARG_TITLE_STRING)
            ?: args.getInt(ARG_TITLE).takeIf { it != 0 }?.let { getString(it) }
        val description = args.getInt(ARG_DESCRIPTION)
        binding.tvDescription.isVisible = description != 0
        if (description != 0) binding.tvDescription.setText(description)
        val icon = args.getInt(ARG_ICON_ATTR)
        binding.ivIcon.setImageDrawable(if (icon != 0) requireContext().resolveDrawableAttr(icon) else null)
        val items = getItems()
        items?.let { binding.sblItems.setItems(it) }
        binding.sblItems.isVisible = !items.isNullOrEmpty()
        binding.btnRetry.isVisible = args.getBoolean(ARG_SHOW_BUTTON)
        binding.btnRetry.setOnClick { onPrimaryAction() }
        val secondary = args.getInt(ARG_SECONDARY_BUTTON_TITLE)
        binding.btnRetrySecondary.isVisible = secondary != 0
        if (secondary != 0) binding.btnRetrySecondary.setText(secondary)
        binding.btnRetrySecondary.setOnClick { startPassportRetry() }
        binding.toolbar.setOnCloseListener { onClose() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { handleBack() }
    }

    /** The toolbar's close: ends the flow as cancelled. */
    open fun onClose() {
        BioSdkDi.delegate?.mainNavigator()?.close(true)
    }

    /** System back: the previous screen, or the end of the flow on the first one. */
    open fun handleBack() {
        BioSdkDi.delegate?.mainNavigator()?.navigateBack(true)
    }

    companion object {
        const val ARG_TITLE = "arg_title"
        const val ARG_TITLE_STRING = "arg_title_string"
        const val ARG_DESCRIPTION = "arg_description"
        const val ARG_DETAILS = "arg_details"
        const val ARG_SHOW_BUTTON = "arg_show_button"
        const val ARG_ICON_ATTR = "arg_icon_attr"
        const val ARG_SECONDARY_BUTTON_TITLE = "arg_secondary_button_title"
    }
}
