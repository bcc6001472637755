/*
 * Shows the passport camera screen, with a detector that triggers automatic capture. When the
 * permission is granted, the camera starts with the detector right away if the preview already has
 * a layout; otherwise PreviewLayoutListener starts it after the next layout. The detector's active
 * flag is switched on by showActiveState and off when the view is destroyed or a capture begins.
 * autoCaptureJob is shared with DetectionResultListener and delayedAutoCapture, and null means no
 * capture is pending.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.annotation.SuppressLint
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.databinding.SdkBioDocumentCameraBinding
import ru.telvolin.biometry.sdk.extensions.hide
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentDetector
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentOrientation

@SuppressLint("SetTextI18n")
internal class PassportCameraFragment : BaseCameraFragment() {

    var autoCaptureJob: Job? = null
    /**
     * Lazy, so the orientation is fixed when the detector is first used and the instance is kept
     * across view recreations.
     */
    val detector: DocumentDetector by lazy(DetectorFactory(this))

    override fun onCameraPermissionGranted() {
        val bind = binding ?: return

        // The preview has a usable size only after it has been laid out and while no new layout is
        // pending.
        if (bind.pvCameraPreview.isLaidOut && !bind.pvCameraPreview.isLayoutRequested) {
            cameraController.startCamera(viewLifecycleOwner, bind.pvCameraPreview, detector)
            viewModel.resetRecognition()
        } else {
            bind.pvCameraPreview.addOnLayoutChangeListener(PreviewLayoutListener(this, bind))
        }
    }

    override fun onDestroyView() {
        // Deactivated before super, so results already posted to the main thread are dropped once
        // the view is gone.
        detector.active = false
        super.onDestroyView()
    }

    override fun bindViews(binding: SdkBioDocumentCameraBinding) {
        super.bindViews(binding)
        // Launched on every bindViews, and it feeds frame changes into the detector's frameRect.
        lifecycleScope.launch {
            binding.photoFrame.observeFrameRect(FrameRectListener(this@PassportCameraFragment))
        }
        binding.btnLayout.hide()
        when (viewModel.detectOrientation()) {
            DocumentOrientation.HORIZONTAL -> binding.photoFrame.setDrawable(R.drawable.sdk_bio_horizontal_frame)
            DocumentOrientation.VERTICAL -> {
                val padding = resources.getDimension(R.dimen.sdk_bio_passport_frame_padding).toInt()
                binding.photoFrame.setFramePadding(padding)
                binding.photoFrame.setDrawable(R.drawable.sdk_bio_passport_frame)
            }
        }
    }

    override fun showActiveState(state: ActiveState) {
        binding?.let { binding ->
            val orientation = viewModel.detectOrientation()
            val hintRes =
                if (orientation == DocumentOrientation.HORIZONTAL) {
                    R.string.sdk_bio_title_no_document_detected
                } else {
                    R.string.sdk_bio_title_no_passport_detected
                }
            val hintText = getString(hintRes)

            binding.photoFrame.setTitle(hintText, "")
            detector.active = true
            super.showActiveState(state)
        }
    }
}
