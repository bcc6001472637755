/*
 * Lists the identification steps held in DomainStore, numbered in order, and offers Start and
 * Close. Start asks the repository to select the identification type while the button shows a
 * loader. After a successful request the steps screen moves to the next screen itself only when a
 * document type selection is pending. Otherwise it stays put.
 */
package ru.telvolin.biometry.sdk.feature.main.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.launch

import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.SdkBioFragmentMainBinding
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.endWithCancel
import ru.telvolin.biometry.sdk.feature.main.navigation.MainFragmentFactory
import ru.telvolin.biometry.sdk.extensions.resolveDrawableAttr
import ru.telvolin.biometry.sdk.extensions.setMargins
import ru.telvolin.biometry.sdk.view.setOnClick

/**
 * The steps screen: the identification steps the server sent, and Start, which tells the server
 * the identification type; the server's next status then opens the next screen.
 */
internal class MainFragment : BaseBindingFragment<SdkBioFragmentMainBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SdkBioFragmentMainBinding.inflate(inflater, container, false)

    override fun bindViews(binding: SdkBioFragmentMainBinding) {
        val configs = StepItemsFactory(requireContext()).stepItems
        val adapter = StepsAdapter()
        // Steps without a config are dropped before numbering. For steps [a, x, b] where x has no
        // config, the captions come out as 1 and 2.
        DomainStore.steps.orEmpty().mapNotNull { configs[it] }.forEachIndexed { index, config ->
            adapter.items += StepUiItem(
                requireContext().resolveDrawableAttr(config.icon),
                getString(R.string.sdk_bio_step_caption, index + 1),
                getString(config.title),
            )
        }
        binding.rvSteps.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSteps.adapter = adapter
        // Close ends the flow through endWithCancel.
        binding.toolbar.setOnCloseListener { endWithCancel() }
        binding.btnStart.setOnClick { start(binding) }
    }

    private fun start(binding: SdkBioFragmentMainBinding) {
        val delegate = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        // The loader stays on for the length of the request.
        binding.btnStart.enableLoader()
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed request is swallowed; the screen stays and Start can be pressed again.
            runCatching { delegate.component().biometryRepository.selectIdentificationType() }
                .onSuccess { if (DomainStore.pollingState.documentTypeSelection != null) delegate.mainNavigator().navigate(MainFragmentFactory()) }
            // This runs after both success and failure, so the button never stays loading.
            binding.btnStart.disableLoader()
        }
    }

    override fun applyInsets(top: Int, bottom: Int) {
        // Only the top inset is applied, as the toolbar's top margin; the bottom inset is not
        // used.
        binding?.toolbar?.setMargins(top = top)
    }
}
