/*
 * Prepares the INN part of the document result screen and keeps it in sync. The info button opens
 * an explanatory bottom sheet. The field and that button are shown only when the fragment requires
 * an INN. The innField flow is then collected into InnFieldCollector each time the fragment
 * reaches STARTED. Collection is cancelled when the fragment stops, and the call suspends until
 * the lifecycle is destroyed.
 */
@file:JvmName("InnInfoCollectingJob")

package ru.telvolin.biometry.sdk.feature.documentResult.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BottomSheetFactory
import ru.telvolin.biometry.sdk.databinding.DocumentResultBinding
import ru.telvolin.biometry.sdk.view.setOnClick

internal suspend fun collectInnInfo(
    binding: DocumentResultBinding,
    fragment: DocumentResultFragment
) {
    binding.innInfo.setOnClick {
        showInnInfoSheet(fragment, it)
    }
    // The flag is read once, so later changes do not update these visibilities.
    val innRequired = fragment.innRequired.value
    binding.inn.visibility = if (innRequired) {
        View.VISIBLE
    } else {
        View.GONE
    }
    binding.innInfo.visibility = if (innRequired) {
        View.VISIBLE
    } else {
        View.GONE
    }

    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.state.innField.collect(
            InnFieldCollector(binding, fragment)
        )
    }
}

internal fun showInnInfoSheet(fragment: DocumentResultFragment, view: View) {
    val resources = fragment.resources

    // The sheet goes to the parent fragment manager under a fixed tag.
    BottomSheetFactory.create(
        list = resources.getStringArray(R.array.sdk_bio_inn_info_list).toList(),
        title = resources.getString(R.string.sdk_bio_inn_info_title),
    ).show(fragment.parentFragmentManager, "BottomSheetContainer")
}
