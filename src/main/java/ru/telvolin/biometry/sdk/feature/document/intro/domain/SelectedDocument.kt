/*
 * Pairs a country code with a chosen DocumentType.
 */
package ru.telvolin.biometry.sdk.feature.document.intro.domain

data class SelectedDocument(
    val countryCode: String,
    @JvmField val type: DocumentType
)
