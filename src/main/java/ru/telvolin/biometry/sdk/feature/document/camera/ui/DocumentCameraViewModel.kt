/*
 * Collects detected document photos until the step's goal count is reached, then uploads them for
 * recognition on the IO dispatcher and reports progress through a state flow that the camera
 * fragment renders. While an upload and its follow-up polling run, router.isBusy stays true. It is
 * released when polling reports a not-recognised decision, one second after the done state, or
 * when the upload fails. Orientation is derived from the document selected in DomainStore.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.IdentificationInteractor
import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentTypeChecks
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentOrientation
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.passport.domain.recognize.PassportRecognizeInteractor
import ru.telvolin.biometry.sdk.feature.passport.navigation.showPassportErrorScreen
import ru.telvolin.biometry.sdk.utils.blur

internal class DocumentCameraViewModel(
    val interactor: PassportRecognizeInteractor,
    val router: MainNavigator,
    val pollingInteractor: IdentificationInteractor,
    pollingEnabled: Boolean?
) : ViewModel() {
    /**
     * Set only by addPhoto; the fragment compares this reference before and after addPhoto to
     * learn whether an upload just started.
     */
    var recognitionJob: Job? = null
    /**
     * The goal is the polling state's photo capture count, or 1 when that is absent, and it is
     * fixed for the life of this view model.
     */
    var photosState = PhotosState(DomainStore.pollingState.photoCapture?.photoCount ?: 1)
    /**
     * A null setting counts as disabled.
     */
    val pollingAllowed = pollingEnabled == true

    /**
     * Public and mutable so the fragment can set CameraIdleState after binding the camera; the
     * view model itself sets the preview and done states.
     */
    val _state = MutableStateFlow<CameraUiState>(CameraIdleState.INSTANCE)
    val state: StateFlow<CameraUiState> = _state.asStateFlow()

    fun detectOrientation(): DocumentOrientation {
        val document = DomainStore.pollingState.selectedDocument?.type

        return when {
            document != null && DocumentTypeChecks.isPassportType(document) -> DocumentOrientation.VERTICAL
            else -> DocumentOrientation.HORIZONTAL
        }
    }

    fun addPhoto(bitmap: Bitmap, context: Context) {
        // Counts the incoming photo: with a goal of 2, the first call gives 1 and only stores the
        // photo, and the second gives 2 and uploads both; with a goal of 1, the first photo
        // uploads at once.
        val photoCount = photosState.photos.size + 1
        if (photoCount >= photosState.goalPhotoCount) {
            // A photo that reaches the goal while an upload is running is dropped, not queued.
            if (recognitionJob?.isActive == true) {
                return
            }

            // Busy is set before the launch, so the router is already blocked by the time the job
            // starts.
            router.isBusy = true
            recognitionJob = viewModelScope.launch(context = Dispatchers.IO) {
                _state.value = PreviewState(bitmap.blur())
                // The last photo is appended before recognize, so the upload holds all of the goal
                // photos.
                photosState = photosState.copy(photos = photosState.photos + bitmap)

                runCatching {
                    interactor.recognize(photosState.photos, context)
                }.onSuccess {
                    photosState = photosState.copy(photos = emptyList())
                    // The outcome comes from polling: this listener stays in place while
                    // recognition is awaited and removes itself once it handles any other status.
                    pollingInteractor.onResult = listener@{ status ->
                        when (status) {
                            PollingStatus.AwaitingDocumentRecognition -> return@listener

                            // Not recognised: busy is released and the listener removed without a
                            // done state.
                            PollingStatus.AwaitingDocumentNotRecognisedDecision -> {
                                router.isBusy = false
                                pollingInteractor.onResult = null
                                return@listener
                            }

                            else -> Unit
                        }
                        if (pollingAllowed) {
                            requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
                                .passportVerifier()
                                .verify(DomainStore.instance.pollingState)
                        }
                        _state.value = RecognitionDoneState.INSTANCE
                        // The finished frame stays visible for one second before busy is released.
                        delay(1000L)
                        router.isBusy = false
                        pollingInteractor.onResult = null
                    }
                }.onFailure { error ->
                    router.isBusy = false
                    // runCatching also catches cancellation, for example when viewModelScope is
                    // cancelled; in that case busy is released and no error screen is shown.
                    if (error !is CancellationException) {
                        router.showPassportErrorScreen()
                    }
                }
            }
            return
        }

        photosState = photosState.copy(photos = photosState.photos + bitmap)
    }
}
