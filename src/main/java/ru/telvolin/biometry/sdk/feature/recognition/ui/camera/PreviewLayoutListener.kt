/*
 * Starts the camera once the preview has been laid out, for the case where it was not ready when
 * the permission was granted.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.view.View
import ru.telvolin.biometry.sdk.databinding.SdkBioDocumentCameraBinding

internal class PreviewLayoutListener(
    private val fragment: PassportCameraFragment,
    private val binding: SdkBioDocumentCameraBinding,
) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removed first, so later layout passes do not start the camera again; then it follows the
        // same order as the direct path.
        v.removeOnLayoutChangeListener(this)
        fragment.cameraController.startCamera(fragment.viewLifecycleOwner, binding.pvCameraPreview, fragment.detector)
        fragment.viewModel.resetRecognition()
    }
}
