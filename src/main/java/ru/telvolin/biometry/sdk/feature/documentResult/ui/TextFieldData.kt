/*
 * Immutable snapshot of the INN text field, where a null value means no INN is available yet.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui

internal data class TextFieldData(
    internal val key: String = "INN",
    internal val value: String? = null,
    @JvmField internal val enabled: Boolean = false,
    internal val error: Boolean = false,
) {
    /**
     * This constructor lets callers omit the key, which is then fixed to "INN".
     */
    constructor(value: String?, enabled: Boolean, error: Boolean) : this("INN", value, enabled, error)
}
