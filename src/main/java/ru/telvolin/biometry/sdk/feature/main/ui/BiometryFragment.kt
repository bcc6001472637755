/*
 * Shows the looping loading screen of the biometric flow and decides on each resume whether to end
 * the flow or start the interactor. An IO coroutine asks the view model for a cancel reason, and a
 * non-null reason ends the flow at once. Otherwise a coroutine in the activity's scope awaits the
 * interactor and then ends whichever fragment is current. The binding is built by hand, the close
 * button cancels and resets shared storage, and insets move the toolbar.
 */
package ru.telvolin.biometry.sdk.feature.main.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import androidx.viewbinding.ViewBindings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.R.id as ViewId
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.BiometryLoadBinding
import ru.telvolin.biometry.sdk.endWithCancel
import ru.telvolin.biometry.sdk.extensions.isDarkTheme
import ru.telvolin.biometry.sdk.extensions.setLightSystemBars
import ru.telvolin.biometry.sdk.extensions.setMargins
import ru.telvolin.biometry.sdk.utils.FragmentUtils
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate
import ru.telvolin.biometry.sdk.view.SdkBioToolbar

/**
 *  Главный(стартовый) экран БО c зацикленной анимацией загрузки
 *
 */
class BiometryFragment :
    BaseBindingFragment<BiometryLoadBinding>() {

    /**
     * The view model is created by the delegate, which receives this fragment through
     * BiometryViewModelProvider.
     */
    private val viewModel by ViewModelDelegate(BiometryViewModel::class.java, BiometryViewModelProvider(this))

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch(Dispatchers.IO) {
            // A null reason means the status check passed and the device is neither an emulator
            // nor rooted; any other value goes straight to endWithCancel.
            viewModel.resolveCancelReason(requireContext())?.let { endWithCancel(it) }
                // A passed check starts the polling loop, which outlives this screen; when the server
                // no longer answers with a state, the flow ends with the reason it gives.
                ?: requireActivity().let { activity ->
                    activity.lifecycleScope.launch {
                        requireNotNull(BioSdkDi.delegate).biometryInteractor().run()
                        // The reason is resolved a second time after run returns, against the
                        // activity context, and FragmentUtils.current is used because this
                        // fragment may no longer be on screen by then.
                        FragmentUtils.current().endWithCancel(viewModel.resolveCancelReason(activity))
                    }
                }
        }
    }

    override fun bindViews(binding: BiometryLoadBinding) {
        with(binding) {
            toolbar.setOnCloseListener { onCloseClicked(it) }
            setLightSystemBars(!isDarkTheme())
        }
    }

    private fun onCloseClicked(view: View) {
        endWithCancel()
        val delegate = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        delegate.dataExchange().clearDIExchangeStorage(reInit = true)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BiometryLoadBinding {
        val view = inflater.inflate(R.layout.sdk_bio_fragment_biometry_load, null, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = ViewId.progress
        // The progress bar is only checked for presence and is not kept in the binding; missingId
        // is moved before each lookup so the exception names the first view not found, e.g.
        // progress if absent, toolbar otherwise.
        if (ViewBindings.findChildViewById<ProgressBar>(view, missingId) != null) {
            missingId = ViewId.toolbar
            val toolbar = ViewBindings.findChildViewById<SdkBioToolbar>(view, missingId)
            if (toolbar != null) {
                return BiometryLoadBinding(view as ConstraintLayout, toolbar)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun applyInsets(top: Int, bottom: Int) {
        // Only the top inset is used, as the toolbar's top margin; once the view is destroyed
        // binding is null and this does nothing.
        binding?.toolbar?.setMargins(top = top)
    }
}
