/*
 * Shows the document photo intro screen, whose content comes from DocumentIntroViewModel's state
 * flow and is drawn by DocumentIntroStateCollector while the fragment is resumed. bindViews wires
 * the close, photo and tips buttons and decides whether the footer is shown and which margins the
 * button block gets. applyInsets then puts the bottom inset on the footer when it is visible,
 * otherwise on the photo button. The close and photo actions go through the main navigator from
 * BioSdkDi.delegate, while the tips dialog reads the current state value directly.
 */
package ru.telvolin.biometry.sdk.feature.document.intro.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.SdkBioPassportIntroBinding
import ru.telvolin.biometry.sdk.extensions.dpToPx
import ru.telvolin.biometry.sdk.extensions.isDarkTheme
import ru.telvolin.biometry.sdk.extensions.resolveRawAttr
import ru.telvolin.biometry.sdk.extensions.setLightSystemBars
import ru.telvolin.biometry.sdk.extensions.setMargins
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentIntroContent
import ru.telvolin.biometry.sdk.feature.main.navigation.BundleNavigationKey
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate
import ru.telvolin.biometry.sdk.utils.applyDefaultMargins
import ru.telvolin.biometry.sdk.utils.applyMargins
import ru.telvolin.biometry.sdk.utils.showDocumentTipsDialog
import ru.telvolin.biometry.sdk.view.setOnClick

internal class DocumentIntroFragment : BaseBindingFragment<SdkBioPassportIntroBinding>(true) {
	private val viewModel by ViewModelDelegate(DocumentIntroViewModel::class.java) {
		DocumentIntroViewModel(DocumentIntroContent())
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setLightSystemBars(!isDarkTheme())
		viewLifecycleOwner.lifecycleScope.launch {
			// Collection restarts each time the fragment reaches RESUMED and stops when it leaves
			// that state; since uiState is a StateFlow, each restart redraws the latest state at
			// once.
			this@DocumentIntroFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
				viewModel.uiState.collect(DocumentIntroStateCollector(this@DocumentIntroFragment))
			}
		}
	}

	override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SdkBioPassportIntroBinding {
		return SdkBioPassportIntroBinding.inflate(inflater, container, false)
	}

	override fun bindViews(binding: SdkBioPassportIntroBinding) {
		binding.toolbar.setOnCloseListener(this::onCloseClick)
		binding.btnPhoto.setOnClick(this::onPhotoClick)
		binding.btnShowRecommends.setOnClick(this::onTipsClick)

		// применение отступов для элементоов, в зависимости от наличия footer-текста
		val withFooter = binding.tvFooter.text.isNotEmpty()
		// Links in the footer text become clickable; the footer is shown only when its text is
		// non-empty, and an empty footer falls back to the default button margins.
		binding.tvFooter.movementMethod = LinkMovementMethod.getInstance()
		binding.tvFooter.visibility = if (withFooter) View.VISIBLE else View.GONE
		// With a footer the button block gets 20 dp on the sides and top but only 10 dp below,
		// which keeps it close to the footer text.
		if (withFooter) {
			binding.btnLayout.applyMargins(
				start = dpToPx(20),
				top = dpToPx(20),
				end = dpToPx(20),
				bottom = dpToPx(10)
			)
		} else {
			binding.btnLayout.applyDefaultMargins()
		}
	}

	/**
	 * tvFooter visibility must already be set by bindViews, because it decides which view receives
	 * the bottom margin.
	 */
	override fun applyInsets(top: Int, bottom: Int) {
		binding?.run {
			toolbar.setMargins(top = top)

			// определим высоту нижнего отступа
			val attrs = intArrayOf(android.R.attr.layout_marginBottom)
			// The offset is the layout_marginBottom of the style that sdkBioTextAppearanceFooter
			// resolves to, or 24 dp when that style sets none.
			val footerOffset =
				requireContext().obtainStyledAttributes(requireContext().resolveRawAttr(R.attr.sdkBioTextAppearanceFooter), attrs).run {
					try {
						getDimensionPixelOffset(0, dpToPx(24))
					} finally {
						// Recycled in finally so the TypedArray is released even if the read
						// throws.
						recycle()
					}
				}
			var bottomMargin = bottom
			// Example: a 48 px bottom inset and a 24 dp offset at density 2 give the footer a 96
			// px bottom margin; with the footer hidden, the photo button gets just 48 px.
			val target: View = if (tvFooter.isVisible) {
				bottomMargin += footerOffset
				tvFooter
			} else {
				btnPhoto
			}
			target.setMargins(bottom = bottomMargin)

			// применим отступ сверху
			scrollLayout.setMargins(top = top)
		}
	}

	private fun onCloseClick(view: View) {
		// Throws IllegalArgumentException if the SDK delegate was never set.
		requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator().navigate(BundleNavigationKey(null))
	}

	private fun onPhotoClick(view: View) {
		requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator().openPassportCamera(true)
	}

	private fun onTipsClick(view: View) {
		// Uses fullRecommendations from the current state value rather than the recommendations
		// list that the collector draws.
		showDocumentTipsDialog(this,
			resources.getStringArray(viewModel.uiState.value.fullRecommendations))
	}
}
