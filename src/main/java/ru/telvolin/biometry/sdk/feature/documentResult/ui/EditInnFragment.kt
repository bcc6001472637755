/*
 * Sub-screen for entering or changing an INN. It prefills the field from the "innValue" argument
 * and sends cancel and accept taps to the presenter callbacks.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.databinding.EditInnBinding
import ru.telvolin.biometry.sdk.view.setOnClick

internal class EditInnFragment : Fragment(R.layout.sdk_bio_fragment_edit_inn) {
    /**
     * This is read lazily on first use in onViewCreated, and requireArguments throws if the
     * fragment was created without arguments.
     */
    private val innValue by lazy { requireArguments().getString("innValue") }
    /**
     * The host assigns this. While it is null, both buttons do nothing.
     */
    internal var presenter: DocumentResultCallbacks? = null
    internal var binding: EditInnBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val newBinding = EditInnBinding.bind(view)
        binding = newBinding
        newBinding.etInn.text = innValue
        binding?.let { configure(it) }
    }

    private fun configure(binding: EditInnBinding) {
        binding.btnCancel.setOnClick { onCancelClicked(it) }
        binding.etInn.editText.addTextChangedListener(InnButtonWatcher(binding))
        binding.btnAccept.setOnClick { onConfirmClicked(binding, it) }
        // An INN consists of 12 digits
        binding.btnAccept.isEnabled = binding.etInn.text?.length == 12
        // The label reads "add" for a null or blank prefill and "edit" otherwise.
        binding.btnAccept.text = if (innValue.isNullOrBlank()) {
            getString(R.string.sdk_bio_add)
        } else {
            getString(R.string.sdk_bio_edit)
        }
    }

    private fun onCancelClicked(view: View) {
        presenter?.hideEditInn()
    }

    private fun onConfirmClicked(binding: EditInnBinding, view: View) {
        // The value is passed before the editor is hidden, and null text is sent as an empty
        // string.
        presenter?.setInnValue(binding.etInn.text.orEmpty())
        presenter?.hideEditInn()
    }
}
