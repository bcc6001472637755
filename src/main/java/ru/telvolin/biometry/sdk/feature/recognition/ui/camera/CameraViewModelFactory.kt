package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import ru.telvolin.biometry.sdk.BioSdkComponent
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.ensureSdkInitialized
import ru.telvolin.biometry.sdk.feature.recognition.domain.BitmapUploader

internal class CameraViewModelFactory(
    private val fragment: BaseCameraFragment,
) : (() -> Any) {

    /**
     * The SDK is checked as initialized before each read of DomainStore or BioSdkDi.
     */
    override fun invoke(): Any {
        fragment.ensureSdkInitialized()
        // This may be null; BitmapUploader then falls back to its defaults.
        val state = DomainStore.state.simpleState
        fragment.ensureSdkInitialized()
        // Throws ClassCastException if the DI object is not a BioSdkComponent.
        val dataSource = (BioSdkDi.get() as BioSdkComponent).networkModule().apiConfig
        val bitmapUploader = BitmapUploader(
            state = state,
            dataSource = dataSource,
        )
        fragment.ensureSdkInitialized()
        val navigator = (BioSdkDi.get() as BioSdkComponent).mainNavigator()
        fragment.ensureSdkInitialized()
        val interactor = (BioSdkDi.get() as BioSdkComponent).identificationInteractor()
        return CameraViewModel(
            bitmapUploader,
            navigator,
            interactor,
        )
    }
}
