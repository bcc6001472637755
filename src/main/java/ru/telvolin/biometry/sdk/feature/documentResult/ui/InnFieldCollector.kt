/*
 * Applies each emitted INN field state to the document result layout: the text, the enabled flag,
 * the loader and the error styling together with the confirm button.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.biometry.sdk.databinding.DocumentResultBinding
import ru.telvolin.biometry.sdk.extensions.hide
import ru.telvolin.biometry.sdk.extensions.show

internal class InnFieldCollector(
    private val binding: DocumentResultBinding,
    private val fragment: DocumentResultFragment,
) : FlowCollector<TextFieldData> {

    override suspend fun emit(value: TextFieldData) {
        // Comparing against orEmpty treats a null value and an empty field as equal, so neither
        // case causes a write.
        if (binding.inn.text != value.value.orEmpty()) {
            binding.inn.text = value.value
        }
        binding.inn.isEnabled = value.enabled

        // The loader stays up only while an INN is required and its value is null. An empty string
        // already hides it.
        if (fragment.innRequired.value && value.value == null) {
            binding.loaderLayout.show()
        } else {
            binding.loaderLayout.hide()
        }

        // An error state always disables confirming.
        if (value.error) {
            binding.btnConfirm.isEnabled = false
            binding.inn.showError()
        } else {
            binding.btnConfirm.isEnabled = true
            binding.inn.hideError()
        }
    }
}
