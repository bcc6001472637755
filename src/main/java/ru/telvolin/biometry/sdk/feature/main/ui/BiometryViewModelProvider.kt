package ru.telvolin.biometry.sdk.feature.main.ui

import androidx.fragment.app.Fragment

import ru.telvolin.biometry.sdk.BioSdkDi

/**
 * Creates the start screen's view model from the DI delegate.
 */
class BiometryViewModelProvider(private val fragment: Fragment) : () -> BiometryViewModel {
    override fun invoke(): BiometryViewModel {
        val delegate = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
        return BiometryViewModel(delegate.biometryInteractor())
    }
}
