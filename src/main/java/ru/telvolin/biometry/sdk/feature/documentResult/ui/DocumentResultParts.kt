package ru.telvolin.biometry.sdk.feature.documentResult.ui

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.view.SdkBioList

/*
 * What both result designs share: the recognised data they show and the INN editor they host.
 */

private const val EDIT_INN = "EditInn"

/** The server's title and the recognised fields, one "label: value" line each. */
internal fun showRecognisedData(title: TextView, fields: SdkBioList) {
    val confirmation = DomainStore.pollingState.documentConfirmation
    confirmation?.title?.let { title.text = it }
    fields.setItems(confirmation?.fields.orEmpty().map { "${it.label}: ${it.value}" })
}

/** Shows the INN editor for [value] in [container]; the editor reports back to this screen. */
internal fun <T> T.openEditInn(container: View, value: String?) where T : Fragment, T : DocumentResultCallbacks {
    val editor = EditInnFragment().apply {
        arguments = bundleOf("innValue" to value)
        presenter = this@openEditInn
    }
    container.visibility = View.VISIBLE
    childFragmentManager.beginTransaction().replace(container.id, editor, EDIT_INN).commit()
}

/** Removes the INN editor and hides its [container]. */
internal fun Fragment.closeEditInn(container: View?) {
    childFragmentManager.findFragmentByTag(EDIT_INN)?.let { childFragmentManager.beginTransaction().remove(it).commit() }
    container?.visibility = View.GONE
}
