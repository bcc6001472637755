/*
 * Builds a modal card sheet that shows a title over a list of strings. create stores both in the
 * fragment arguments, and ListSheetFragment reads them back when it inflates its view, setting the
 * card's content, title and primary button fields from the layout.
 */
package ru.telvolin.biometry.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.view.SdkBioList
import ru.telvolin.biometry.sdk.view.modalcard.ModalCardDialogFragment
import ru.telvolin.biometry.sdk.view.setOnClick

/**
 * Bottom sheets of tips: a title over a list of texts, closed by its button or a swipe down.
 */
object BottomSheetFactory {
    fun create(list: List<String>, title: String): ModalCardDialogFragment = ListSheetFragment().apply {
        // The list is copied into a new ArrayList before it goes into the arguments, so later
        // changes to the caller's list do not reach the sheet.
        arguments = bundleOf(ARG_TITLE to title, ARG_ITEMS to ArrayList(list))
    }

    private const val ARG_TITLE = "arg_title"
    private const val ARG_ITEMS = "arg_items"

    class ListSheetFragment : ModalCardDialogFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.sdk_bio_bottom_sheet_list, container, false)
            contentView = view as LinearLayout
            titleView = view.findViewById(R.id.tv_title)
            titleView?.text = requireArguments().getString(ARG_TITLE)
            // A missing list shows as an empty one rather than failing.
            view.findViewById<SdkBioList>(R.id.sbl_items)?.setItems(requireArguments().getStringArrayList(ARG_ITEMS).orEmpty())
            primaryButton = view.findViewById(R.id.btn_primary)
            // The primary button only dismisses the sheet.
            primaryButton?.setOnClick { dismiss() }
            return view
        }
    }
}
