/*
 * Lets the user find an address by typing, pick a suggested row, add a flat and submit. Text edits
 * go to the search view model, whose state fills the suggestion rows. A tap on a row stores it in
 * chosen and enables submit, and submit hands the choice with the flat to the address view model.
 * chosen is the state these steps share: an edit that no longer matches it clears it and disables
 * submitting.
 */
package ru.telvolin.biometry.sdk.feature.address.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.SdkBioFragmentAddressBinding
import ru.telvolin.biometry.sdk.feature.address.domain.AddressSearchInteractor
import ru.telvolin.biometry.sdk.feature.address.domain.UiAddressItem
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.passport.ui.address.AddressFailureState
import ru.telvolin.biometry.sdk.feature.passport.ui.address.AddressLoadedState
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate
import ru.telvolin.biometry.sdk.view.modalcard.ModalCardFragment
import ru.telvolin.biometry.sdk.view.setOnClick
import ru.telvolin.biometry.sdk.feature.passport.ui.address.AddressViewModel as AddressSearchViewModel

/**
 * Форма адреса: подсказки по введённому тексту, выбор адреса, квартира и отправка.
 */
internal class AddressFragment : BaseBindingFragment<SdkBioFragmentAddressBinding>() {

    /**
     * Built lazily on first access through createViewModelLazy, with the store and factory the two
     * providers give.
     */
    val viewModel: AddressViewModel by createViewModelLazy(
        AddressViewModel::class,
        ActivityViewModelStoreProvider(this),
        factoryProducer = AddressViewModelFactoryProvider(this),
    )

    /**
     * The block attaches the SDK helper before reading the DI delegate, and fails with "DI
     * delegate is null" when there is none.
     */
    private val searchViewModel by ViewModelDelegate(AddressSearchViewModel::class.java) {
        BioSdkHelper.attach(this)
        val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        AddressSearchViewModel(AddressSearchInteractor(di.component().biometryRepository))
    }

    /**
     * Attaches and reads the delegate again on every access instead of keeping the navigator.
     */
    val router: MainNavigator
        get() {
            BioSdkHelper.attach(this)
            return requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator()
        }

    /** The error card shown now, or a new one to show: a dismissed card is not shown again. */
    val errorModalCard: ModalCardFragment
        get() = (childFragmentManager.findFragmentByTag(ERROR_CARD) as ModalCardFragment?)?.takeIf { it.dialog?.isShowing == true }
            ?: ErrorModalCardFactory(this)()

    private val errorColor: Int by lazy(ErrorColorProvider(this))

    /**
     * The suggestion the user picked: null until a tap, and again after any edit that changes the
     * text.
     */
    private var chosen: UiAddressItem? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SdkBioFragmentAddressBinding =
        SdkBioFragmentAddressBinding.inflate(inflater, container, false)

    override fun bindViews(binding: SdkBioFragmentAddressBinding) {
        binding.toolbar.setOnCloseListener { router.close(true) }
        binding.tvNotFound.setTextColor(errorColor)
        binding.etAddress.editText.doAfterTextChanged { text ->
            // Typing after a choice starts a new search.
            if (chosen?.fullAddress != text?.toString()) {
                // Text equal to the chosen address, as choose() writes it, keeps the choice. Other
                // text, such as a picked address with one letter deleted, clears the choice,
                // disables submit and searches again.
                chosen = null
                binding.submitButton.isEnabled = false
                searchViewModel.loadAddress(text?.toString())
            }
        }
        binding.submitButton.setOnClick {
            // Does nothing until a suggestion is chosen; a null flat field is sent as an empty
            // string.
            chosen?.let { viewModel.submit(it, binding.etFlat.text.orEmpty()) }
        }
        // Both collectors run in the view lifecycle's scope, so they stop when the view is
        // destroyed and start anew on the next bindViews.
        viewLifecycleOwner.lifecycleScope.launch { AddressCollectSuspendLambda(this@AddressFragment).collectState() }
        viewLifecycleOwner.lifecycleScope.launch {
            searchViewModel.state.collect { showSuggestions(binding, it) }
        }
    }

    private fun showSuggestions(binding: SdkBioFragmentAddressBinding, state: Any) {
        binding.tvNotFound.isVisible = state is AddressFailureState
        // Rows are rebuilt from scratch on each state, so a state that is not AddressLoadedState
        // leaves the list empty.
        binding.llSuggestions.removeAllViews()
        val items = (state as? AddressLoadedState)?.items ?: return
        items.forEach { item ->
            val row = TextView(requireContext()).apply {
                text = item.fullAddress
                setPadding(0, 24, 0, 24)
                setOnClick { choose(binding, item) }
            }
            binding.llSuggestions.addView(row)
        }
    }

    private fun choose(binding: SdkBioFragmentAddressBinding, item: UiAddressItem) {
        // chosen is set before the text so that, if writing the text fires the watcher, the
        // watcher finds the two equal and keeps the choice instead of starting a new search.
        chosen = item
        binding.etAddress.text = item.fullAddress
        binding.llSuggestions.removeAllViews()
        binding.submitButton.isEnabled = true
    }

    private companion object {
        /** The tag AddressStateCollector shows the card under and ErrorModalCardFactory looks it up by. */
        const val ERROR_CARD = "ru.telvolin.biometry.sdk.view.modalcard.d"
    }
}
