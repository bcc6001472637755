/*
 * Builds a modal card from constructor values. onCreateView inflates the card layout, stores the
 * root, text and button views in ModalCardDialogFragment's fields, fills them, and wires both
 * buttons through setOnClick. Cancelling runs the base handling first and then cancelAction.
 */
package ru.telvolin.biometry.sdk.view.modalcard

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.extensions.resolveDrawableAttr
import ru.telvolin.biometry.sdk.view.modalcard.enums.ModalCardType
import ru.telvolin.biometry.sdk.view.setOnClick

/**
 * A modal card with an icon of its [type], a title, a message and two buttons. [cancelAction]
 * runs when the card is cancelled (swiped away or back).
 */
class ModalCardFragment(
    private val cancelAction: () -> Unit,
    private val type: ModalCardType,
    private val title: String,
    private val message: String,
    private val primaryButtonText: String,
    private val onPrimaryClick: (View) -> Unit,
    private val secondaryButtonText: String,
    private val onSecondaryClick: (View) -> Unit,
) : ModalCardDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.sdk_bio_modal_card, container, false)
        // The cast requires the layout's root to be a LinearLayout; any other root throws
        // ClassCastException.
        contentView = view as LinearLayout
        // The icon comes from type's theme attribute, so the current theme decides the drawable;
        // the safe call skips the step if iv_icon is absent.
        view.findViewById<ImageView>(R.id.iv_icon)?.setImageDrawable(requireContext().resolveDrawableAttr(type.iconAttr))
        titleView = view.findViewById(R.id.tv_title)
        titleView?.text = title
        subtitleView = view.findViewById(R.id.tv_subtitle)
        subtitleView?.text = message
        primaryButton = view.findViewById(R.id.btn_primary)
        primaryButton?.text = primaryButtonText
        primaryButton?.setOnClick(onPrimaryClick)
        secondaryButton = view.findViewById(R.id.btn_secondary)
        secondaryButton?.text = secondaryButtonText
        secondaryButton?.setOnClick(onSecondaryClick)
        return view
    }

    /**
     * super runs first so the base dialog handling completes before cancelAction.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelAction()
    }
}
