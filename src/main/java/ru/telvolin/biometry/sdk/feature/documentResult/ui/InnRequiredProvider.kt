/*
 * Reads the INN-required flag from the fragment's arguments, defaulting to false when the key is
 * absent.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui

internal class InnRequiredProvider(
    private val fragment: DocumentResultFragment
) : () -> Boolean {

    override operator fun invoke(): Boolean {
        return fragment.requireArguments().getBoolean("innRequired", false)
    }
}
