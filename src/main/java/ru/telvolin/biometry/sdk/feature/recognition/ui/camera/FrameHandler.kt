/*
 * Receives camera frames and ignores null ones. Frames are appended to the view model's
 * PhotosState until the one that completes the batch arrives. That last frame is not stored. It
 * goes straight to RecognizeImageJob on the IO dispatcher.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FrameHandler(
    private val fragment: BaseCameraFragment,
) : ((Bitmap?) -> Unit) {

    override fun invoke(bitmap: Bitmap?) {
        val viewModel = fragment.viewModel
        if (bitmap != null) {
            // The context is taken here, before the coroutine is launched.
            val context = fragment.requireContext()
            val photoState = viewModel.state
            // Example: with a goal of 3, two stored photos give 2+1 ≥ 3, so this frame starts
            // recognition. One stored photo gives 2 < 3, so the frame is appended.
            if (photoState.photos.size + 1 >= photoState.goalPhotoCount) {
                // The last frame of the batch starts recognition unless it is already running.
                val job = viewModel.job
                // Only one recognition job runs at a time. A completing frame that arrives while a
                // job is active is dropped.
                if (job == null || !job.isActive) {
                    viewModel.router.isBusy = true
                    viewModel.job = viewModel.viewModelScope.launch(Dispatchers.IO) {
                        RecognizeImageJob(viewModel, bitmap, context).run()
                    }
                }
            } else {
                viewModel.state = PhotosState(
                    photoState.goalPhotoCount,
                    photoState.photos + bitmap,
                )
            }
        }
    }
}
