/*
 * Shows the recognised document data in the INPUT design, with an INN field the user types into
 * directly or changes in the INN editor. Every keystroke goes through InnInputWatcher into the
 * state's innField. Confirm shows a loader and asks the state to confirm; each refusal emitted by
 * state.refused takes the loader off again. The editor reports back through hideEditInn and
 * setInnValue, which write into the same state.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.clicks.BindingClickListener
import app.clicks.ResultClickListener
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.DocumentResultBinding
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate

/**
 * The INPUT design of the result: the recognised fields, the INN field (typed in place or edited in
 * [EditInnFragment]) and Confirm.
 */
internal class DocumentResultFragment : BaseBindingFragment<DocumentResultBinding>(), DocumentResultCallbacks {

    /**
     * InnRequiredProvider computes the value on its first read and caches it for the fragment's
     * lifetime.
     */
    val innRequired: Lazy<Boolean> = lazy(InnRequiredProvider(this))

    /**
     * ViewModelInitializer supplies the factory that builds the state.
     */
    val state: DocumentResultState by ViewModelDelegate(DocumentResultState::class.java, ViewModelInitializer(this))

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DocumentResultBinding.inflate(inflater, container, false)

    override fun bindViews(binding: DocumentResultBinding) {
        showRecognisedData(binding.tvTitle, binding.fields)
        // Each text change replaces innField with the new text and its 12-character error flag.
        // The field's enabled flag is left as it was.
        binding.inn.editText.addTextChangedListener(InnInputWatcher(this))
        binding.toolbar.setOnBackListener(ResultClickListener(this, 1)::onClick)
        binding.btnEditInn.setOnClickListener(BindingClickListener(binding, this, 1))
        binding.btnConfirm.setOnClickListener(BindingClickListener(binding, this, 0))
        // The INN collection runs in the view's lifecycle scope, so it ends when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectInnInfo(binding, this@DocumentResultFragment) }
        // Each refused confirmation takes Confirm's loader off so the user can try again.
        viewLifecycleOwner.lifecycleScope.launch { state.refused.collect { binding.btnConfirm.disableLoader() } }
    }

    override fun hideEditInn() {
        closeEditInn(binding?.editInnContainer)
    }

    override fun setInnValue(value: String) {
        state.setInnValue(value)
    }

    companion object {
        /** Confirm. */
        @JvmStatic
        fun onBindingClick(binding: DocumentResultBinding, host: DocumentResultFragment, view: View) {
            // The loader is shown before confirm starts; on success nothing here removes it.
            binding.btnConfirm.enableLoader()
            host.state.confirm()
        }

        /** The INN edit: opens the editor with the current value. */
        @JvmStatic
        fun onBindingAction(binding: DocumentResultBinding, host: DocumentResultFragment, view: View) {
            // The editor opens with the text now in the input field, which can differ from
            // innField's value while typing is in progress.
            host.openEditInn(binding.editInnContainer, binding.inn.text)
        }

        /** Back. */
        @JvmStatic
        fun onResultClick(host: DocumentResultFragment, view: View) {
            // On the first screen, Back ends the activity as cancelled.
            requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator().navigateBack(true)
        }
    }
}
