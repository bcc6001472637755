/*
 * While the fragment is at least STARTED, it collects the view model's camera state and updates
 * the screen. Collection stops below STARTED and starts again on the next start. Idle and error
 * reset the preview, and error also opens the common error screen. Capturing changes nothing.
 * Preview swaps the live camera view for the still bitmap and shows the upload progress text, and
 * recognition done shows the finish text.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.feature.passport.navigation.showCommonErrorScreen
import ru.telvolin.biometry.sdk.view.ViewActionThree
import ru.telvolin.biometry.sdk.view.ViewActionTwo

suspend fun DocumentCameraFragment.startedLifecycleCoroutine() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.state.collect { cameraState ->
            when (cameraState) {
                is CameraIdleState -> {
                    resetPreview()
                }

                is CameraCapturingState -> Unit

                is PreviewState -> {
                    val bitmap = cameraState.preview
                    // A null binding skips these view updates.
                    binding?.apply {
                        toolbar.root.ivBack.visibility = View.INVISIBLE
                        pvCameraPreview.visibility = View.GONE
                        ivPreview.visibility = View.VISIBLE
                        ivPreview.setImageBitmap(bitmap)
                        photoFrame.setState(ViewActionTwo)
                        photoFrame.setTitle(getString(R.string.sdk_bio_passport_upload_progress_message), "")
                    }
                }

                is RecognitionDoneState -> {
                    binding?.photoFrame?.apply {
                        setState(ViewActionThree)
                        setTitle(getString(R.string.sdk_bio_passport_upload_finish_message), "")
                    }
                }

                // This branch matches by equality, unlike the type checks above.
                CameraErrorState -> {
                    resetPreview()
                    showCommonErrorScreen()
                }
            }
        }
    }
}
