/*
 * Assembles a DocumentResultState from three dependencies obtained through the SDK's DI delegate,
 * plus the fragment's INN-required flag.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui

import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper

/**
 * Builds the [DocumentResultState] of [fragment] from the SDK's DI delegate.
 */
internal class ViewModelInitializer(
    private val fragment: DocumentResultFragment
) : () -> DocumentResultState {
    /**
     * Each lookup attaches the fragment first. If the delegate is still null, requireNotNull
     * throws an IllegalArgumentException with the message "DI delegate is null".
     */
    override operator fun invoke(): DocumentResultState {
        BioSdkHelper.attach(fragment)
        val passportVerifier = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.passportVerifier()

        BioSdkHelper.attach(fragment)
        val identificationInteractor = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.identificationInteractor()

        BioSdkHelper.attach(fragment)
        val mainNavigator = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator()

        val innRequired = fragment.innRequired.value
        return DocumentResultState(
            passportVerifier = passportVerifier,
            identificationInteractor = identificationInteractor,
            mainNavigator = mainNavigator,
            innRequired = innRequired
        )
    }
}
