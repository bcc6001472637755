/*
 * Pairs a country list with a document type list in one immutable value, and its custom toString
 * prints both lists.
 */
package ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui

import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.CountryItem
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain.DocumentTypeItem

data class ChooseDocumentData(
    val countries: List<CountryItem>,
    val documentTypes: List<DocumentTypeItem>,
) {
    override fun toString(): String = "Data(countries=$countries, documentTypes=$documentTypes)"
}
