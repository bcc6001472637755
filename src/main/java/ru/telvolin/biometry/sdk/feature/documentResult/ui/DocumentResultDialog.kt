/*
 * Shows the recognised document data in the FLAT design and lets the user confirm it, change the
 * INN or go back. The screen reads from DocumentResultState, which is built from the DI delegate.
 * The state's innField drives the INN text and whether Confirm is enabled. Each emission of
 * state.refused takes Confirm's loader off again. The INN editor opens in editInnContainer and
 * reports back through hideEditInn and setInnValue.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import app.clicks.BindingOwnerClickListener
import app.clicks.OwnerClickListener
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.databinding.LayoutBinding
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate
import ru.telvolin.biometry.sdk.view.setOnClick

/**
 * The FLAT design of the result: the recognised fields and the INN as plain lines; the INN is
 * changed in [EditInnFragment].
 */
internal class DocumentResultDialog : Fragment(), DocumentResultCallbacks {

    private var binding: LayoutBinding? = null

    /**
     * The state is built from the DI delegate in this block; with no delegate set, requireNotNull
     * throws IllegalArgumentException. innRequired defaults to false when the argument is absent.
     */
    private val state: DocumentResultState by ViewModelDelegate(DocumentResultState::class.java) {
        val delegate = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        DocumentResultState(
            passportVerifier = delegate.passportVerifier(),
            identificationInteractor = delegate.identificationInteractor(),
            mainNavigator = delegate.mainNavigator(),
            innRequired = requireArguments().getBoolean("innRequired", false)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LayoutBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView has set the binding by now; the early return only guards against a missing
        // binding.
        val binding = binding ?: return
        showRecognisedData(binding.tvTitle, binding.fields)
        // Reads the same argument the state gets as innRequired, so the INN row is shown exactly
        // when the state looks the INN up.
        binding.innRow.visibility = if (requireArguments().getBoolean("innRequired", false)) View.VISIBLE else View.GONE
        // The editor starts from the INN the state holds at the moment of the click, which may be
        // null before the lookup ends.
        binding.btnEditInn.setOnClick { openEditInn(binding.editInnContainer, state.innField.value.value) }
        binding.btnConfirm.setOnClickListener(BindingOwnerClickListener(binding, this, 0))
        binding.btnCancel.setOnClickListener(OwnerClickListener(this, 0))
        // This collector runs for the whole view lifetime, not just while started, so a refusal
        // removes the loader even if it arrives in the background.
        viewLifecycleOwner.lifecycleScope.launch { state.refused.collect { binding.btnConfirm.disableLoader() } }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return; innField is a StateFlow, so
            // the restart shows its latest value at once.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.innField.collect {
                    binding.tvInn.text = it.value.orEmpty()
                    // Confirm stays disabled while the field is marked, for example after "12345"
                    // (5 characters) or after a refused confirmation with a required INN.
                    binding.btnConfirm.isEnabled = !it.error
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed views from being held; hideEditInn then gets a
        // null container and only removes the editor.
        binding = null
    }

    override fun hideEditInn() {
        closeEditInn(binding?.editInnContainer)
    }

    override fun setInnValue(value: String) {
        state.setInnValue(value)
    }

    companion object {
        /** Confirm, from the binding's button. */
        @JvmStatic
        fun onBindingConfirm(binding: LayoutBinding, host: DocumentResultDialog, view: View) {
            // The loader stays on until state.refused emits; nothing here takes it off.
            binding.btnConfirm.enableLoader()
            onConfirmClick(host, view)
        }

        /** Back, from the binding's button. */
        @JvmStatic
        fun onBindingCancel(binding: LayoutBinding, host: DocumentResultDialog, view: View) {
            onCancelClick(host, view)
        }

        /** Back. */
        @JvmStatic
        fun onCancelClick(host: DocumentResultDialog, view: View) {
            // With closeWhenFirst true, Back on the first screen ends the activity as cancelled.
            requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator().navigateBack(true)
        }

        @JvmStatic
        fun onConfirmClick(host: DocumentResultDialog, view: View) {
            host.state.confirm()
        }
    }
}
