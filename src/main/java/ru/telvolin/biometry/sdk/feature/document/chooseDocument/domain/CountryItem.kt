package ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain

/**
 * A country row of the document choice: [code] and [name] from the server, [priority] countries
 * go first in the search list.
 */
data class CountryItem(
    val code: String,
    val name: String,
    val isSelected: Boolean,
    @JvmField val priority: Boolean = false,
)
