/*
 * Holds the capture screen's shared state. The uploader supplies the frame ratio and the texts for
 * both the initial and the reset ActiveState, and `state` collects captured photos between
 * uploads. RecognizeImageJob and PollingStatusHandler write stateFlow and state directly, and
 * liveState exposes the same flow read-only. resetRecognition clears the collected photos and
 * republishes an ActiveState from the uploader's current values.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.IdentificationInteractor
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentTypeChecks
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentOrientation
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.recognition.domain.BitmapUploader

internal class CameraViewModel(
    val uploader: BitmapUploader,
    val router: MainNavigator,
    val pollingInteractor: IdentificationInteractor,
) : ViewModel() {

    var job: Job? = null
    var state: PhotosState = PhotosState(uploader.requiredFrames)

    val stateFlow = MutableStateFlow<RecognitionCameraState>(
        ActiveState(
            ratio = uploader.frameRatio,
            navBarText = uploader.stateSubtitle,
            text = uploader.stateTitle,
            secondaryText = uploader.stateDescription,
        )
    )

    val liveState: StateFlow<RecognitionCameraState> = stateFlow.asStateFlow()

    fun resetRecognition() {
        // Uploader values are read again here, so any change since construction shows up in the
        // new state.
        state = state.copy(photos = emptyList())
        stateFlow.value = ActiveState(
            uploader.frameRatio,
            navBarText = uploader.stateSubtitle,
            text = uploader.stateTitle,
            secondaryText = uploader.stateDescription,
        )
    }

        /**
         * Passport types, as judged by DocumentTypeChecks on the globally selected document, give
         * VERTICAL. No selection or any other type gives HORIZONTAL.
         */
        fun detectOrientation(): DocumentOrientation {
            val type = DomainStore.pollingState.selectedDocument?.type
            return when (type != null && DocumentTypeChecks.isPassportType(type)) {
                true -> DocumentOrientation.VERTICAL
                else -> DocumentOrientation.HORIZONTAL
            }
        }
}
