/*
 * Shows a searchable country list in a bottom sheet that shares ChooseDocumentViewModel with its
 * host activity, because the ViewModel lives in the activity's store. onViewCreated binds the
 * views first, since every later step reads the lateinit binding. It then sizes the sheet, wires
 * the close button, the list and the search watcher, and collects countryItemsState for the life
 * of the view. onCreateDialog expands the sheet once it is shown. onDestroyView sends an empty
 * query back to the shared ViewModel.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.searchCountry

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.R.id as ViewId
import ru.telvolin.biometry.sdk.databinding.FragmentDialogCountrySearchBinding
import ru.telvolin.biometry.sdk.extensions.dpToPx
import ru.telvolin.biometry.sdk.extensions.show
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui.ChooseDocumentViewModel
import ru.telvolin.biometry.sdk.view.SdkBioEditText

internal class CountrySearchDialog :
    BottomSheetDialogFragment(R.layout.sdk_bio_fragment_dialog_country_search) {

    companion object {

        /**
         * Gap in dp left above the sheet, subtracted from the screen height when the root is
         * sized.
         */
        private const val SHEET_OFFSET_DP = 52
    }

    /**
     * Set only in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentDialogCountrySearchBinding
    private val sheetOffset: Int = dpToPx(SHEET_OFFSET_DP)

    /**
     * The click action is given this dialog, so it can reach the binding and the ViewModel.
     */
    internal val adapter = CountryListAdapter(CountryItemClickAction(this))

    /**
     * Scoped to the activity's viewModelStore, so it is the same instance other screens of that
     * activity get. Being lazy, requireActivity runs only on first access, after the dialog is
     * attached.
     */
    internal val viewModel: Lazy<ChooseDocumentViewModel> = createViewModelLazy(
        ChooseDocumentViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = DialogViewModelFactoryProvider(this)
    )

    /**
     * Needs binding to be assigned, so it is called only from onViewCreated after binding is
     * built.
     */
    private fun setupViews() {
        binding.icClose.setOnClickListener { dismiss() }

        binding.searchResults.adapter = adapter
        binding.searchResults.layoutManager = LinearLayoutManager(requireContext())
        binding.searchResults.show()

        binding.search.editText.addTextChangedListener(DialogSearchTextWatcher(this))
    }

    private fun setupLayoutListener() {
        // Keeps the empty-state label centred in the area left visible by the keyboard
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            // Runs on every global layout. For example, a visible frame with top 0 and bottom 1200
            // px puts the label's y at 600.
            val rect = Rect()
            dialog?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
            binding.tvNothingFound.y = rect.centerY().toFloat()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment creates a BottomSheetDialog, so the cast holds and gives
        // access to its behavior.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            // The peek height is 90% of the screen, for example 1800 px on a 2000 px display. The
            // sheet is then forced fully expanded.
            dialog.behavior.setPeekHeight((resources.displayMetrics.heightPixels * 0.9).toInt())
            dialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ViewModel outlives this dialog, so the query is reset with an empty string once the
        // view is gone.
        viewModel.value.filterCountries("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bind the views by id, failing with the name of the first missing one
        var missingId = ViewId.ic_close
        val icClose = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (icClose != null) {
            missingId = ViewId.search
            val search = ViewBindings.findChildViewById<SdkBioEditText>(view, missingId)
            if (search != null) {
                missingId = ViewId.search_results
                val searchResults = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                if (searchResults != null) {
                    // The title is only checked for presence; it is not kept in the binding.
                    missingId = ViewId.tv_bottom_sheet_title
                    if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                        missingId = ViewId.tv_nothing_found
                        val tvNothingFound = ViewBindings.findChildViewById<TextView>(view, missingId)
                        if (tvNothingFound != null) {
                            binding = FragmentDialogCountrySearchBinding(
                                view as ConstraintLayout,
                                icClose,
                                search,
                                searchResults,
                                tvNothingFound
                            )

                            // Set layout height dynamically
                            binding.root.layoutParams = binding.root.layoutParams.apply {
                                // For example, a 2000 px screen at density 3 gives 2000 − 156 =
                                // 1844 px.
                                height = resources.displayMetrics.heightPixels - sheetOffset
                            }

                            setupViews()
                            setupLayoutListener()

                            // The collection is tied to the view's lifecycle scope, so it is
                            // cancelled when the view is destroyed.
                            with(viewLifecycleOwner.lifecycleScope) {
                                launch {
                                    viewModel.value.countryItemsState.collect(
                                        CountriesStateCollector(this@CountrySearchDialog)
                                    )
                                }
                            }
                            return
                        }
                    }
                }
            }
        }
        // The resource name makes the exception message readable instead of showing a raw integer
        // id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
