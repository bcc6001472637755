/*
 * Error screen whose retry button starts an account fetch: it shows the button's loader, disables
 * the secondary button and launches fetchAccount on the IO dispatcher in the fragment's lifecycle
 * scope, using the API from the DI delegate's network module config, while the base class binds
 * the remaining views.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.error

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.databinding.ErrorScreenBinding
import ru.telvolin.biometry.sdk.view.setOnClick

internal class TertiaryRetryFragment : RecognitionErrorFragment() {

    override fun bindViews(binding: ErrorScreenBinding) {
        binding.btnRetry.setOnClick {
            binding.btnRetry.enableLoader()
            binding.btnRetrySecondary.isEnabled = false
            lifecycleScope.launch(Dispatchers.IO) {
                BioSdkHelper.attach(this@TertiaryRetryFragment)
                with(requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.networkModule().apiConfig) { api.fetchAccount() }
            }
        }
        super.bindViews(binding)
    }
}
