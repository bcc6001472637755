/*
 * Shows the passport-photo intro screen and routes its three actions: the close button opens the
 * main screen, the photo button opens the passport camera, and the recommendations button opens a
 * bottom sheet. bindViews hides the footer when its text is empty and picks the margins of the
 * button block to match. applyInsets reads that visibility to choose which view receives the
 * navigation-bar margin. Navigation needs the DI delegate to be set, or the click throws.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.intro

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.base.BottomSheetFactory
import ru.telvolin.biometry.sdk.base.StringListUtils
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.databinding.SdkBioPassportIntroBinding
import ru.telvolin.biometry.sdk.extensions.dpToPx
import ru.telvolin.biometry.sdk.extensions.isDarkTheme
import ru.telvolin.biometry.sdk.extensions.resolveRawAttr
import ru.telvolin.biometry.sdk.extensions.setLightSystemBars
import ru.telvolin.biometry.sdk.extensions.setMargins
import ru.telvolin.biometry.sdk.navigation.NavigationHelper
import ru.telvolin.biometry.sdk.utils.applyDefaultMargins
import ru.telvolin.biometry.sdk.utils.applyMargins
import ru.telvolin.biometry.sdk.view.setOnClick

/**
 * Фрагмент знакомства с процессом создания снимков паспорта.
 */
class PassportIntroFragment : BaseBindingFragment<SdkBioPassportIntroBinding>(true) {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): SdkBioPassportIntroBinding {
        return SdkBioPassportIntroBinding.inflate(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLightSystemBars(!isDarkTheme())
    }

    override fun applyInsets(statusBarHeight: Int, navBarHeight: Int) {
        // Insets can arrive while the view is not bound, and they are then ignored.
        val binding = binding ?: return
        binding.toolbar.setMargins(top = statusBarHeight)

        // Reads layout_marginBottom from the style that sdkBioTextAppearanceFooter resolves to. If
        // the style does not set it, 24dp is used.
        val attributes = requireContext().obtainStyledAttributes(
            requireContext().resolveRawAttr(R.attr.sdkBioTextAppearanceFooter),
            intArrayOf(android.R.attr.layout_marginBottom),
        )
        val footer = try {
            attributes.getDimensionPixelOffset(0, dpToPx(24))
        } finally {
            // Recycling in finally releases the TypedArray even if the read throws.
            attributes.recycle()
        }

        // Example: with a visible footer, navBarHeight 48 and a footer margin of 48px, tvFooter
        // gets a bottom margin of 96. With the footer hidden, btnPhoto gets 48.
        binding.run {
            // This reads the visibility that bindViews sets from the footer text.
            val footerVisible = tvFooter.visibility == View.VISIBLE
            (if (footerVisible) tvFooter else btnPhoto)
                .setMargins(
                    bottom = navBarHeight.plus(if (footerVisible) footer else 0),
                )
            // The scroll content is pushed below the status bar, in the same way as the toolbar.
            scrollLayout.setMargins(top = statusBarHeight)
        }
    }

    override fun bindViews(binding: SdkBioPassportIntroBinding) {
        setupToolbar(binding)
        binding.passportImage.setImageDrawable(
            requireContext().getDrawable(R.drawable.sdk_bio_passport_intro_main)
        )

        binding.btnPhoto.setOnClick { startPhotoFlow() }

        binding.btnShowRecommends.setOnClick { showRecommendations() }
        // The footer text is not set here, so it comes from the layout.
        val hasFooter = binding.tvFooter.text.isNotEmpty()
        // Links inside the footer text become clickable.
        binding.tvFooter.movementMethod = LinkMovementMethod.getInstance()
        binding.tvFooter.visibility = if (hasFooter) View.VISIBLE else View.GONE
        binding.btnLayout.run {
            if (hasFooter) {
                // With a footer, the button block keeps 20dp on three sides but only 10dp below
                // it.
                applyMargins(
                    dpToPx(20),
                    dpToPx(20),
                    dpToPx(20),
                    dpToPx(10),
                )
            } else {
                applyDefaultMargins()
            }
        }
    }

    fun setupToolbar(binding: SdkBioPassportIntroBinding) {
        binding.toolbar.setOnCloseListener {
            openMainScreen()
        }
    }

    private fun openMainScreen() {
        // Throws IllegalArgumentException with this message when no delegate is registered.
        val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        NavigationHelper.openMainScreen(di.mainNavigator())
    }

    private fun showRecommendations() {
        // The sheet lists every entry of the full recommendation array under the dialog title. It
        // is shown in the parent fragment manager with the tag "BottomSheetContainer".
        BottomSheetFactory.create(
            StringListUtils.toListItems(resources.getStringArray(R.array.sdk_bio_passport_intro_list_full)),
            resources.getString(R.string.sdk_bio_passport_recommendation_dialog_title)
        ).show(parentFragmentManager, "BottomSheetContainer")
    }

    private fun startPhotoFlow() {
        val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        di.mainNavigator().openPassportCamera(true)
    }
}
