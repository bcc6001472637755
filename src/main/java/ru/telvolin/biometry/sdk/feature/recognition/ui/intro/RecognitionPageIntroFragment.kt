/*
 * Shows the passport photo intro screen, built from the OnboardingState its view model exposes,
 * and routes taps: close goes back, the tips button opens a tips dialog, and the photo button
 * shows a loader and asks the view model to create a document. bindViews starts state collection
 * and sets footer visibility from the footer text, and applyInsets reads that visibility.
 * applyInsets gives the top inset to the toolbar and the scroll area, and the bottom inset to
 * whichever of the footer or photo button is visible.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.intro

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.SdkBioPassportIntroBinding
import ru.telvolin.biometry.sdk.domain.entity.polling.state.OnboardingState
import ru.telvolin.biometry.sdk.extensions.dpToPx
import ru.telvolin.biometry.sdk.extensions.resolveRawAttr
import ru.telvolin.biometry.sdk.extensions.setMargins
import ru.telvolin.biometry.sdk.feature.recognition.domain.RecognitionSession
import ru.telvolin.biometry.sdk.utils.showDocumentTipsDialog
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate
import ru.telvolin.biometry.sdk.utils.applyDefaultMargins
import ru.telvolin.biometry.sdk.utils.applyMargins
import ru.telvolin.biometry.sdk.view.setOnClick

class RecognitionPageIntroFragment : BaseBindingFragment<SdkBioPassportIntroBinding>() {
    /**
     * The factory runs on first use of viewModel; requireNotNull throws IllegalArgumentException
     * if the DI delegate is still null after attach.
     */
    private val viewModel by ViewModelDelegate(RecognitionPageIntroViewModel::class.java) {
        BioSdkHelper.attach(this)
        val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        val interactor = RecognitionSession(di.networkModule().apiConfig)
        BioSdkHelper.attach(this)
        val routerDi = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        RecognitionPageIntroViewModel(interactor, routerDi.mainNavigator())
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SdkBioPassportIntroBinding.inflate(inflater, null, false)

    override fun bindViews(binding: SdkBioPassportIntroBinding) {
        with(binding) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Null states are skipped, and collection stops below STARTED and restarts on
                    // return, so the current state is rendered again after each restart.
                    viewModel.uiState.collect { state -> state?.let { renderState(it) } }
                }
            }
            toolbar.setOnCloseListener(::onCloseClicked)

            // Set visibility to footer
            val hasFooter = tvFooter.text.isNotEmpty()

            // LinkMovementMethod makes any links in the footer text clickable.
            tvFooter.movementMethod = LinkMovementMethod.getInstance()
            tvFooter.isVisible = hasFooter

            btnLayout.run {
                if (hasFooter) {
                    // With a footer, the button keeps 20dp on its sides and top but only 10dp
                    // below, so it sits close to the footer.
                    applyMargins(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(10))
                } else {
                    applyDefaultMargins()
                }
            }
        }
    }

    override fun applyInsets(topInset: Int, bottomInset: Int) {
        binding?.run {
            toolbar.setMargins(top = topInset)

            // Нижний отступ футера берётся из стиля текста футера
            val footerMarginBottom = run {
                val attrs = intArrayOf(android.R.attr.layout_marginBottom)
                val typedArray = requireContext().obtainStyledAttributes(
                    requireContext().resolveRawAttr(R.attr.sdkBioTextAppearanceFooter),
                    attrs,
                )
                try {
                    typedArray.getDimensionPixelOffset(0, dpToPx(24))
                } finally {
                    // Recycling in finally returns the TypedArray even if the read throws.
                    typedArray.recycle()
                }
            }

            // The bottom inset goes to the lowest visible view, and the button only needs the
            // plain inset.
            val (view, additionalMargin) = if (tvFooter.isVisible) {
                tvFooter to footerMarginBottom
            } else {
                btnPhoto to 0
            }
            view.setMargins(bottom = bottomInset + additionalMargin)

            scrollLayout.setMargins(top = topInset)
        }
    }

    fun renderState(data: OnboardingState) = binding?.apply {
        mainTitle.text = data.title ?: getString(R.string.sdk_bio_passport_intro_title)
        recommendationsList.setItems(data.items)

        // Listeners are set again on each render, so they capture the latest state.
        btnShowRecommends.setOnClick { onShowRecommendsClicked(data, it) }
        btnPhoto.setOnClick { onPhotoClicked(this, it) }

        btnShowRecommends.isVisible = data.enabled
        val placeholder = requireContext().getDrawable(R.drawable.sdk_bio_passport_intro_main)
        // The URL is read from the view model's current value rather than from data, and a null
        // URL becomes an empty string, which shows the placeholder through error().
        Glide.with(requireView())
            .load(viewModel.uiState.value?.imageUrl ?: "")
            .error(placeholder)
            .into(passportImage)
    }

    private fun onCloseClicked(view: View) {
        BioSdkHelper.attach(this)
        val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        di.mainNavigator().navigateBack(true)
    }

    private fun onShowRecommendsClicked(data: OnboardingState, view: View) {
        showDocumentTipsDialog(this, data.tips.toTypedArray())
    }

    private fun onPhotoClicked(binding: SdkBioPassportIntroBinding, view: View) {
        binding.btnPhoto.enableLoader()
        viewModel.onPhotoClicked()
    }
}
