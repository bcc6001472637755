/*
 * Runs one capture. It shows a blurred preview, appends the bitmap to the photos collected so far
 * and uploads all of them. On success the list is cleared and a PollingStatusHandler is registered
 * for the polling result. On failure the router is freed and, unless cancelled, the passport error
 * screen is shown.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.content.Context
import android.graphics.Bitmap
import java.util.concurrent.CancellationException
import ru.telvolin.biometry.sdk.feature.passport.navigation.showPassportErrorScreen
import ru.telvolin.biometry.sdk.utils.blur

internal class RecognizeImageJob(
    private val viewModel: CameraViewModel,
    private val bitmap: Bitmap,
    private val context: Context,
) {
    suspend fun run() {
        viewModel.stateFlow.value = UploadImageState(
            preview = bitmap.blur(),
            text = viewModel.uploader.state?.uploadText,
        )

        // Failed uploads leave the photos in place, so the next capture uploads them again
        // together with the new bitmap.
        viewModel.state = viewModel.state.copy(photos = viewModel.state.photos + bitmap)

        val result = runCatching {
            viewModel.uploader.convertAndUpload(viewModel.state.photos, context)
        }
        result
            .onSuccess {
                viewModel.state = viewModel.state.copy(photos = emptyList())
                viewModel.pollingInteractor.onResult = PollingStatusHandler(viewModel)::handle
            }
            .onFailure {
                viewModel.router.isBusy = false
                // Cancellation only frees the router and shows no error screen.
                if (it !is CancellationException) {
                    viewModel.router.showPassportErrorScreen()
                }
            }
    }
}
