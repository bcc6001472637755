/*
 * Handles a polling status after a successful upload, then frees the router and unregisters itself
 * as the interactor's result callback.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import kotlinx.coroutines.delay
import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus

internal class PollingStatusHandler(private val viewModel: CameraViewModel) {
    suspend fun handle(status: PollingStatus) {
        when (status) {
            // Returning early leaves the router busy and this handler registered, so the next
            // status reaches it again.
            PollingStatus.AwaitingDocumentPageRecognition -> {
                // Не обрабатываем
                return
            }

            // Skips the finished state and the delay, but still frees the router and clears the
            // callback.
            PollingStatus.AwaitingDocumentPageNotRecognisedDecision -> {}
            else -> {
                viewModel.stateFlow.value = UploadFinishedState(viewModel.uploader.state?.resultText)
                // The finished state stays on screen for one second before the router is released.
                delay(1 * 1000L)
            }
        }
        viewModel.router.isBusy = false
        viewModel.pollingInteractor.onResult = null
    }
}
