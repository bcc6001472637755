package ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain

/**
 * A document-type row of the document choice: [code] is the key the server knows the type by,
 * [type] the type the countries list.
 */
data class DocumentTypeItem(
    val code: String,
    val name: String,
    val isSelected: Boolean,
    val type: String,
)
