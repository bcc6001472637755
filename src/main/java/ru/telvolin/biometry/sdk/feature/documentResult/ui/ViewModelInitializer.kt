package ru.telvolin.biometry.sdk.feature.documentResult.ui

import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.requireBioSdk

/**
 * Builds the [DocumentResultState] of [fragment] from the SDK's DI delegate.
 */
internal class ViewModelInitializer(
    private val fragment: DocumentResultFragment
) : () -> DocumentResultState {
    override operator fun invoke(): DocumentResultState {
        // Initialization is re-checked before each dependency; a null DI delegate fails with an
        // IllegalArgumentException.
        fragment.requireBioSdk()
        val passportVerifier = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.passportVerifier()

        fragment.requireBioSdk()
        val identificationInteractor = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.identificationInteractor()

        fragment.requireBioSdk()
        val mainNavigator = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator()

        // The INN flag is read after all dependencies resolve, so a missing delegate fails first.
        val innRequired = fragment.innRequired.value
        return DocumentResultState(
            passportVerifier = passportVerifier,
            identificationInteractor = identificationInteractor,
            mainNavigator = mainNavigator,
            innRequired = innRequired
        )
    }
}
