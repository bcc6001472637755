/*
 * Runs once on the first layout change of the watched view. It then starts the camera into the
 * preview view, clears the collected photos and sets the view model to idle.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui

import android.view.View
import ru.telvolin.biometry.sdk.databinding.SdkBioDocumentCameraBinding

class PreviewLayoutListener(
    private val fragment: DocumentCameraFragment,
    private val binding: SdkBioDocumentCameraBinding
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first keeps later layout passes from starting the camera again.
        view.removeOnLayoutChangeListener(this)
        with(fragment) {
            touchHelper.startCamera(
                viewLifecycleOwner,
                binding.pvCameraPreview,
                cameraController
            )
            viewModel.photosState = viewModel.photosState.copy(photos = emptyList())
            // Writing the idle state directly to _state lets the state collector reset the
            // preview.
            viewModel._state.value = CameraIdleState.INSTANCE
        }
    }


}
