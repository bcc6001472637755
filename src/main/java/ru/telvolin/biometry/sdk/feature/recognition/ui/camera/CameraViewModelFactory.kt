/*
 * Builds a CameraViewModel from the photo-capture state in DomainStore, the API config from the DI
 * network module, the main navigator and the identification interactor. The attach call runs
 * before each of these reads.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.feature.recognition.domain.BitmapUploader

internal class CameraViewModelFactory(
    private val fragment: BaseCameraFragment,
) : (() -> CameraViewModel) {

    override fun invoke(): CameraViewModel {
        BioSdkHelper.attach(fragment)
        val state = DomainStore.pollingState.photoCapture
        BioSdkHelper.attach(fragment)
        // Each requireNotNull throws if the DI delegate is unset, so construction fails without a
        // registered delegate.
        val dataSource = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.networkModule().apiConfig
        val bitmapUploader = BitmapUploader(
            state = state,
            dataSource = dataSource,
        )
        BioSdkHelper.attach(fragment)
        val navigator = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator()
        BioSdkHelper.attach(fragment)
        val interactor = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.identificationInteractor()
        return CameraViewModel(
            bitmapUploader,
            navigator,
            interactor,
        )
    }
}
