package ru.telvolin.biometry.sdk.feature.documentResult.ui

/**
 * Defaults describe an empty, disabled INN field without an error.
 */
internal data class TextFieldData(
    internal val key: String = "INN",
    internal val value: String? = null,
    internal val enabled: Boolean = false,
    internal val error: Boolean = false,
)
