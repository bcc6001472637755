/*
 * Base error screen that fills the shared views from the error held in DomainStore.pollingState
 * (title, description, icon and tips list), hides the secondary retry button and wires the toolbar
 * close to mark the feature as cancelled. Each shown subclass sets its retry click handler first
 * and then calls bindViews here.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.error

import android.view.View
import androidx.core.view.isVisible
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseFragment
import ru.telvolin.biometry.sdk.databinding.ErrorScreenBinding
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.extensions.resolveDrawableAttr

internal abstract class RecognitionErrorFragment : BaseFragment() {

    override fun bindViews(binding: ErrorScreenBinding) {
        BioSdkHelper.attach(this)
        val error = DomainStore.pollingState.error
        binding.toolbar.setOnCloseListener(::onCloseClick)
        // Falls back to the default title string when no error is stored or it has no title.
        binding.tvTitle.text = error?.title ?: getString(R.string.sdk_bio_recognize_error_title)
        binding.tvDescription.isVisible = !error?.description.isNullOrEmpty()
        binding.tvDescription.text = error?.description
        binding.ivIcon.setImageDrawable(requireContext().resolveDrawableAttr(R.attr.sdkBioIcError))
        getItems()?.let { binding.sblItems.setItems(it) }
        // The tips list is hidden when there are no tips, including when no error is stored.
        binding.sblItems.isVisible = !getItems().isNullOrEmpty()
        binding.btnRetrySecondary.isVisible = false
    }

    private fun onCloseClick(view: View?) {
        BioSdkHelper.attach(this)
        // requireNotNull throws IllegalArgumentException here if the DI delegate is null.
        requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.getFeatureController().setCancelled(true)
    }

    final override fun getItems(): List<*>? {
        BioSdkHelper.attach(this)
        return DomainStore.pollingState.error?.tips
    }
}
