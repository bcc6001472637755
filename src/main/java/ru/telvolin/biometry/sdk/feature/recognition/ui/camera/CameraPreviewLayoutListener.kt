/*
 * One-shot layout listener that removes itself on the first layout change. It then starts the
 * camera into the preview for the fragment's view lifecycle and resets recognition, like
 * CameraFragment's immediate path.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.view.View
import ru.telvolin.biometry.sdk.databinding.SdkBioDocumentCameraBinding

internal class CameraPreviewLayoutListener(
    private val fragment: CameraFragment,
    private val binding: SdkBioDocumentCameraBinding,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        view.removeOnLayoutChangeListener(this)
        fragment.cameraController.startCamera(
            fragment.viewLifecycleOwner,
            binding.pvCameraPreview,
            null
        )
        fragment.viewModel.resetRecognition()
    }
}
