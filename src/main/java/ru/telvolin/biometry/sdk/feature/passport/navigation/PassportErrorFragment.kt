/*
 * Error screen for the passport flow, created with the argument bundle that
 * showPassportErrorScreen builds. Its primary action pops the activity's back stack, returning to
 * the previous screen. The toolbar's close button instead closes the whole flow through the main
 * navigator taken from BioSdkDi.
 */
package ru.telvolin.biometry.sdk.feature.passport.navigation

import android.view.View
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.base.BaseFragment
import ru.telvolin.biometry.sdk.databinding.ErrorScreenBinding

internal class PassportErrorFragment : BaseFragment() {

    override fun onPrimaryAction() {
        requireActivity().supportFragmentManager.popBackStack()
    }

    override fun bindViews(binding: ErrorScreenBinding) {
        super.bindViews(binding)
        binding.toolbar.setOnCloseListener(::onCloseClick)
    }

    fun onCloseClick(view: View) {
        BioSdkHelper.attach(this)
        val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        di.mainNavigator().close(true)
    }
}
