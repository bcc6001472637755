/*
 * Shows the screen where the user picks a country and a document type, using a view model shared
 * at activity scope and built from the SDK's DI delegate. bindViews wires the document list, back
 * navigation, insets and server-provided texts. onViewCreated collects the country and document
 * type flows while the view is started, handing each flow to a collector that receives this
 * fragment. Tapping a document type marks it as the only selected one and asks the interactor for
 * the country list for that type. The next button calls selectDocument and shows a loader.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.SdkBioFragmentChooseDocumentBinding
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.extensions.dpToPx
import ru.telvolin.biometry.sdk.extensions.isDarkTheme
import ru.telvolin.biometry.sdk.extensions.setLightSystemBars
import ru.telvolin.biometry.sdk.extensions.setMargins
import ru.telvolin.biometry.sdk.extensions.setupWindowInsets
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.CountryItem
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.searchCountry.CountrySearchDialog
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.view.SdkBioEditText
import ru.telvolin.biometry.sdk.view.setOnClick

internal class ChooseDocumentFragment : BaseBindingFragment<SdkBioFragmentChooseDocumentBinding>() {
    
    /**
     * The lambda reads viewModel only when an item is tapped, so the activity-scoped view model is
     * resolved after the fragment is attached, not at construction.
     */
    @JvmField
    val adapter = DocumentAdapter(
        onSelect = { item ->
            viewModel.run {
                // Отмечаем выбранный тип документа, снимая отметку с остальных
                documentTypesState.update { documentTypes ->
                    documentTypes.map { it.copy(isSelected = it == item) }
                }
                // countryItemsState holds the country list (loadDocumentData fills it from
                // data.countries). first() throws NoSuchElementException if no country is
                // selected. The result is stored in both allCountries and the state.
                countryItemsState.update { countries ->
                    val selectedCountry = countries.first { it.isSelected }
                    interactor.selectDocumentType(item.type, selectedCountry).also { allCountries = it }
                }
            }
        }
    )
    
    /**
     * The factory block runs only when the activity has no ChooseDocumentViewModel yet. Each DI
     * lookup throws IllegalArgumentException if BioSdkDi.delegate is null.
     */
    private val viewModel: ChooseDocumentViewModel by activityViewModels {
        BioSdkHelper.attach(this)
        val apiDelegate = BioSdkDi.delegate ?: throw IllegalArgumentException("DI delegate is null")
        val repository = apiDelegate.component().biometryRepository
        BioSdkHelper.attach(this)
        val recognitionDelegate = BioSdkDi.delegate ?: throw IllegalArgumentException("DI delegate is null")
        val recognitionApi = recognitionDelegate.networkModule().apiConfig.api
        BioSdkHelper.attach(this)
        val routerDelegate = BioSdkDi.delegate ?: throw IllegalArgumentException("DI delegate is null")
        val router = routerDelegate.mainNavigator()
        ChooseDocumentViewModelFactory(
            repository = repository,
            recognitionApi = recognitionApi,
            router = router
        )
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SdkBioFragmentChooseDocumentBinding =
        SdkBioFragmentChooseDocumentBinding.inflate(inflater, container, false)

    override fun bindViews(binding: SdkBioFragmentChooseDocumentBinding) {
        binding.rvDocumentType.run {
            adapter = this@ChooseDocumentFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            // Item animations are off, so re-mapping every item's isSelected on a tap redraws the
            // list without change animations.
            itemAnimator = null
        }

        binding.toolbar.setOnBackListener {
            val delegate = BioSdkDi.delegate ?: throw IllegalArgumentException("DI delegate is null")
            delegate.mainNavigator().navigateBack(true)
        }
        binding.etChooseCountry.isEnabled = false
        // The bottom margin of the next button is 12 dp plus the bottom system inset, so it stays
        // above the navigation bar. The toolbar is pushed down by the top inset.
        this.binding?.let { currentBinding ->
            setupWindowInsets { top, bottom ->
                currentBinding.btnNext.setMargins(bottom = dpToPx(12) + bottom)
                currentBinding.toolbar.setMargins(top = top)
            }
            // Light system bars are requested only when the app is not in dark theme.
            setLightSystemBars(!isDarkTheme())
        }
        binding.setTexts()
        binding.btnNext.setOnClick { onNextClick(binding) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on each return, so
            // both collectors get the current state again after the view comes back.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collect suspends, so the country flow needs its own coroutine to keep the
                // document type flow below it collecting too.
                launch {
                    viewModel.countryItemsFlow.collect(CountryFieldCollector(this@ChooseDocumentFragment))
                }
                viewModel.documentTypesFlow.collect(DocumentAdapterCollector(this@ChooseDocumentFragment))
            }
        }
    }

    /**
     * Обрабатывает нажатие на кнопку перехода дальше.
     */
    private fun onNextClick(binding: SdkBioFragmentChooseDocumentBinding) {
        viewModel.selectDocument()
        // The loader is turned on here, and nothing in this fragment turns it off.
        binding.btnNext.enableLoader()
    }

    private fun onCountryFieldClick(isSingleCountry: Boolean) {
        // With a single country there is nothing to choose, so the search dialog is not opened.
        if (isSingleCountry) return

        CountrySearchDialog().show(
            parentFragmentManager,
            "AddressSelectBottomSheet"
        )
    }

    private fun SdkBioFragmentChooseDocumentBinding.setTexts() {
        BioSdkHelper.attach(this@ChooseDocumentFragment)
        // If the polling state has no documentTypeSelection texts, every label keeps its layout
        // default. Each null field inside it also keeps its own default.
        val texts = DomainStore.pollingState.documentTypeSelection ?: return
        texts.subtitle?.let { headerChooseDocument.text = it }
        texts.title?.let { titleChooseDocument.text = it }
        texts.documentTitle?.let { tvChooseDocumentType.text = it }
        texts.countryTitle?.let { etChooseCountry.setTopLabel(it) }
    }

    /**
     * Returns null once the view is destroyed, because binding is then null. Example: a list of
     * one selected country shows that name, gets no D-pad focus and ignores clicks. If no country
     * is selected, the field text is set to null.
     */
    fun setupCountryField(allCountries: List<CountryItem>): SdkBioEditText? =
        // country field
        binding?.etChooseCountry?.apply {
            val isSingleCountry = allCountries.size == 1
            val selectedCountryItem = allCountries.find { it.isSelected }
            text = selectedCountryItem?.name

            enableDpadFocus = !isSingleCountry
            setOnClick { onCountryFieldClick(isSingleCountry) }
        }

    private companion object {
        const val DEFAULT_FLAGS = 0
    }

}
