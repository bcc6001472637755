/*
 * Builds the view model from the BioSdkDi delegate with polling left null. The delegate is read
 * three times, and each read throws IllegalArgumentException with the same message if it is null.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui

import ru.telvolin.biometry.sdk.BioSdkDi

internal object ViewModelFactory : () -> DocumentCameraViewModel {
    override fun invoke(): DocumentCameraViewModel =
        DocumentCameraViewModel(
            interactor = BioSdkDi.delegate?.passportRecognizeInteractor()
                ?: throw IllegalArgumentException("DI delegate is null"),
            router = BioSdkDi.delegate?.mainNavigator()
                ?: throw IllegalArgumentException("DI delegate is null"),
            pollingInteractor = BioSdkDi.delegate?.identificationInteractor()
                ?: throw IllegalArgumentException("DI delegate is null"),
            pollingEnabled = null
        )
}
