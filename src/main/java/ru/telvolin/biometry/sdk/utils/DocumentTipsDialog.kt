package ru.telvolin.biometry.sdk.utils

import androidx.fragment.app.Fragment
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BottomSheetFactory
import ru.telvolin.biometry.sdk.base.StringListUtils

/**
 * Shows [tips] in the bottom sheet of photo tips over [fragment].
 */
fun showDocumentTipsDialog(fragment: Fragment, tips: Array<String>) {
    BottomSheetFactory.create(
        StringListUtils.toListItems(tips),
        fragment.getString(R.string.sdk_bio_document_tips_title)
    ).show(fragment.parentFragmentManager, "BottomSheetContainer")
}
