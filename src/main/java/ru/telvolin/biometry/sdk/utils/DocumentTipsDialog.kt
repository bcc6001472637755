package ru.telvolin.biometry.sdk.utils

import androidx.fragment.app.Fragment

import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BottomSheetFactory

/**
 * Shows the full tips for photographing the document in a bottom sheet over [fragment].
 */
fun showDocumentTipsDialog(fragment: Fragment, tips: Array<String>) {
    BottomSheetFactory.create(list = tips.toList(), title = fragment.getString(R.string.sdk_bio_document_tips_title))
        .show(fragment.parentFragmentManager, "BottomSheetContainer")
}
