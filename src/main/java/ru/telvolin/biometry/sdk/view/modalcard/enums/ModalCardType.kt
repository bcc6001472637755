package ru.telvolin.biometry.sdk.view.modalcard.enums

import ru.telvolin.biometry.sdk.R

/**
 * Kind of a modal card; [iconAttr] is the theme attribute of its icon.
 */
enum class ModalCardType(val iconAttr: Int) {
    ERROR(R.attr.sdkBioIcError),
}
