/*
 * Shows a full-screen country search with a toolbar and a start button, backed by the same
 * activity-scoped ChooseDocumentViewModel. The ViewModel is built from the repository, API and
 * navigator taken from BioSdkDi. Tapping a country clears the search field, marks only that
 * country as selected and pushes the full list into countryItemsState. CountryListCollector
 * renders that state while the fragment is STARTED. The start button launches confirmSelection and
 * shows a loader.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.searchCountry

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.CountrySearchBinding
import ru.telvolin.biometry.sdk.extensions.setMargins
import ru.telvolin.biometry.sdk.extensions.show
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.CountryItem
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui.ChooseDocumentViewModel
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui.ChooseDocumentViewModelFactory
import ru.telvolin.biometry.sdk.view.setOnClick

internal class CountrySearchFragment :
    BaseBindingFragment<CountrySearchBinding>() {

    @JvmField
    val adapter = CountryListAdapter { country: CountryItem ->
        binding?.search?.text = ""

        // Focus is cleared after the text, so the search field is left empty and unfocused.
        binding?.search?.clearFocus()

        getViewModel().run {
            // Only the item equal to the tapped one gets true as its third field. For example,
            // tapping B in [A, B, C] yields false, true, false.
            allCountries = allCountries.map {
                it.copy(it.code, it.name, it == country)
            }
            // The whole allCountries list is published, not a filtered subset.
            countryItemsState.value = allCountries
        }
    }

    /**
     * The factory runs only when the activity store has no instance yet. Each DI lookup is
     * preceded by attach, and requireNotNull throws IllegalArgumentException with the given
     * message if the delegate is null.
     */
    private val viewModel: Lazy<ChooseDocumentViewModel> = createViewModelLazy(
        ChooseDocumentViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = {
            BioSdkHelper.attach(this)
            val repository = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
                .component().biometryRepository
            BioSdkHelper.attach(this)
            val recognitionApi = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
                .networkModule().apiConfig.api
            BioSdkHelper.attach(this)
            val navigator = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
                .mainNavigator()
            ChooseDocumentViewModelFactory(repository, recognitionApi, navigator)
        }
    )

    /**
     * Public accessor used by the adapter lambda and the text watcher.
     */
    fun getViewModel() = viewModel.value

    private fun setupViews() {
        binding?.apply {
            setupKeyboardListener(this)

            toolbar.setOnBackListener {
                BioSdkHelper.attach(this@CountrySearchFragment)
                requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
                    .mainNavigator()
                    .close()
            }

            // confirmSelection runs in viewModelScope, so it keeps going if this view is
            // destroyed. The loader is enabled right after the launch, not after it finishes.
            startButton.setOnClick {
                getViewModel().run {
                    viewModelScope.launch { confirmSelection() }
                }

                startButton.enableLoader()
            }

            searchResults.adapter = adapter
            searchResults.layoutManager = LinearLayoutManager(requireContext())
            searchResults.show()

            search.editText.addTextChangedListener(
                CountrySearchTextWatcher(this@CountrySearchFragment, this)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The shared ViewModel outlives the view, so the query is reset to an empty string.
        getViewModel().filterCountries("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        viewLifecycleOwner.lifecycleScope.launch {
            this@CountrySearchFragment
                .repeatOnLifecycle(Lifecycle.State.STARTED) {
                    getViewModel().countryItemsState.collect(
                        CountryListCollector(this@CountrySearchFragment)
                    )
                }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CountrySearchBinding {
        // Inflated with a null parent, so the layout_* attributes of the layout's root are not
        // applied against a container.
        return CountrySearchBinding.bind(
            inflater.inflate(
                R.layout.sdk_bio_fragment_country_search,
                null,
                false
            )
        )
    }

    override fun applyInsets(systemBarTop: Int, navigationBottom: Int) {
        // Insets can arrive when no binding exists, and then they are ignored.
        val safeBinding = binding ?: return

        safeBinding.toolbar.setMargins(top = systemBarTop)

        safeBinding.startButton.setMargins(bottom = navigationBottom)
    }

    private fun setupKeyboardListener(binding: CountrySearchBinding) {
        // Keeps the empty-state label centred in the area left visible by the keyboard
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            // Uses the activity window's decor view. For example, a visible frame from 0 to 1000
            // px puts the label's y at 500.
            requireActivity().window?.decorView?.getWindowVisibleDisplayFrame(rect)
            binding.tvNothingFound.y = rect.centerY().toFloat()
        }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // The listener lands in the window's observer, which outlives this view: it goes with the view.
        binding.root.doOnAttach { root -> root.doOnDetach { it.viewTreeObserver.removeOnGlobalLayoutListener(listener) } }
    }
}
