/*
 * Error-screen fragment for a passport step: its primary action reloads the passport and its retry
 * action calls retryPassport. Both run the request on the IO dispatcher in the fragment's
 * lifecycle scope and attach the fragment before reading the delegate from BioSdkDi. On any
 * failure other than cancellation, both open FragmentUtils.current() through the main navigator.
 * Closing from the toolbar ends the whole flow.
 */
package ru.telvolin.biometry.sdk.feature.passport.navigation

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.base.BaseFragment
import ru.telvolin.biometry.sdk.databinding.ErrorScreenBinding
import ru.telvolin.biometry.sdk.navigation.NavigationHelper
import ru.telvolin.biometry.sdk.utils.FragmentUtils

class PassportStepFragment : BaseFragment() {

    override fun onPrimaryAction() {
        // Because the coroutine is tied to lifecycleScope, the request is cancelled when the
        // fragment is destroyed; runCatching keeps any exception, including the one requireNotNull
        // throws for a null delegate, from escaping the coroutine.
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                BioSdkHelper.attach(this@PassportStepFragment)
                val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
                di.component().biometryRepository.api.loadPassport()
            }.onFailure {
                // A cancellation (the fragment destroyed while the request runs) is no failure: nothing opens.
                if (it is CancellationException) return@onFailure
                BioSdkHelper.attach(this@PassportStepFragment)
                val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
                NavigationHelper.openFragment(
                    di.mainNavigator(),
                    FragmentUtils.current()
                )
            }
        }
    }

    /**
     * Follows the same path as onPrimaryAction, but calls retryPassport; failures other than
     * cancellation reopen the current fragment the same way.
     */
    override fun startPassportRetry() {
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                BioSdkHelper.attach(this@PassportStepFragment)
                val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
                di.component().biometryRepository.api.retryPassport()
            }.onFailure {
                if (it is CancellationException) return@onFailure
                BioSdkHelper.attach(this@PassportStepFragment)
                val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
                NavigationHelper.openFragment(
                    di.mainNavigator(),
                    FragmentUtils.current()
                )
            }
        }
    }

    override fun bindViews(binding: ErrorScreenBinding) {
        super.bindViews(binding)
        binding.toolbar.setOnCloseListener(::onCloseClick)
    }

    /**
     * Attaches the fragment before reading the delegate, then asks the main navigator to close
     * with true.
     */
    fun onCloseClick(view: View) {
        BioSdkHelper.attach(this)
        val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        di.mainNavigator().close(true)
    }
}
