/*
 * Shows the selfie intro: a toolbar title, the full tips list from resources, and close and Photo
 * actions, each going through the SDK's main navigator. An IntroCollector bound to this fragment
 * collects the view model's state flow.
 */
package ru.telvolin.biometry.sdk.feature.selfie.ui.intro

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.StringListUtils
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.SelfieIntroBinding
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate
import ru.telvolin.biometry.sdk.view.setOnClick

/**
 * The selfie intro: the tips, then Photo opens the selfie camera (the step's next page).
 */
class SelfieIntroFragment : BaseBindingFragment<SelfieIntroBinding>() {

    private val viewModel by ViewModelDelegate(IntroViewModel::class.java) { IntroViewModel() }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SelfieIntroBinding =
        SelfieIntroBinding.inflate(inflater, container, false)

    override fun bindViews(binding: SelfieIntroBinding) {
        binding.toolbar.setText(getString(R.string.sdk_bio_selfie_toolbar_text))
        binding.sblItems.setItems(StringListUtils.toListItems(resources.getStringArray(R.array.sdk_bio_selfie_intro_list_full)))
        binding.toolbar.setOnCloseListener { mainNavigator()?.close(true) }
        binding.btnPhoto.setOnClick { mainNavigator()?.openPassportCamera(true) }
        // The launch runs in the view lifecycle's scope, so collection is cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.state.collect(IntroCollector(this@SelfieIntroFragment)) }
    }

    /**
     * This attaches the fragment first and reads the delegate again on every call, not once. A
     * null delegate turns the action into a no-op.
     */
    private fun mainNavigator() = BioSdkHelper.attach(this).let { BioSdkDi.delegate?.mainNavigator() }
}
