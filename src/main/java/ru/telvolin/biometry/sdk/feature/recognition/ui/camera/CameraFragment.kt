/*
 * Document capture screen that starts the camera only once the preview view has a settled layout,
 * then resets recognition in the view model. A tap on the take-photo button makes it unclickable
 * and starts a capture session through the base class. It then unbinds the preview use case from
 * the camera provider. Each ActiveState makes the button clickable again and unchecks it, so taps
 * stay blocked from the tap until the view model publishes that state again.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.graphics.Bitmap
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.databinding.SdkBioDocumentCameraBinding
import ru.telvolin.biometry.sdk.extensions.show
import ru.telvolin.biometry.sdk.view.setOnClick

internal class CameraFragment : BaseCameraFragment() {

    override fun onCameraPermissionGranted() {
        val binding = binding ?: return
        // A preview hidden by an earlier upload's still gets no layout pass, so it is shown first.
        binding.pvCameraPreview.visibility = View.VISIBLE

        // When the preview has never been laid out or has a layout pending, the start waits for
        // the next layout pass through a one-shot listener. Otherwise the camera starts at once.
        if (!binding.pvCameraPreview.isLaidOut || binding.pvCameraPreview.isLayoutRequested) {
            binding.pvCameraPreview.addOnLayoutChangeListener(CameraPreviewLayoutListener(this, binding))

        } else {
            cameraController.startCamera(
                viewLifecycleOwner,
                binding.pvCameraPreview,
                null
            )
            viewModel.resetRecognition()
        }
    }

    override fun startCameraSession() {
        // Blocks repeated taps until showActiveState makes the button clickable again.
        binding?.btnTakePhoto?.isClickable = false
        super.startCameraSession()
        // Runs after the base session has started, and only when both a preview use case and a
        // camera provider exist.
        cameraController.preview?.let { cameraController.cameraProvider?.unbind(it) }
    }

    override fun bindViews(binding: SdkBioDocumentCameraBinding) {
        binding.statusBarView.show()
        binding.btnTakePhoto.setOnClick {
            startCameraSession()
        }
        // Constrains the photo frame between the toolbar and the button row, spanning the parent's
        // full width.
        ConstraintSet().run {
            clone(binding.contentLayout)
            connect(binding.photoFrame.id, TOP, binding.toolbar.id, BOTTOM)
            connect(binding.photoFrame.id, START, PARENT_ID, START)
            connect(binding.photoFrame.id, END, PARENT_ID, END)
            connect(binding.photoFrame.id, BOTTOM, binding.btnLayout.id, TOP)
            applyTo(binding.contentLayout)
        }
        super.bindViews(binding)
        binding.btnLayout.show()
    }

    override fun showActiveState(state: ActiveState) {
        val binding = binding ?: return
        binding.photoFrame.setRatio(state.ratio)
        // A null title falls back to the no-document-detected string, while secondaryText is never
        // null and is passed through as is.
        binding.photoFrame.setTitle(state.text ?: getString(R.string.sdk_bio_title_no_document_detected), state.secondaryText)

        with(binding.btnTakePhoto) {
            isClickable = true
            isChecked = false
        }

        super.showActiveState(state)
    }

    override fun showPreview(preview: Bitmap, text: String?) {
        val binding = binding ?: return
        super.showPreview(preview, text)
        // The button is unchecked, but it stays unclickable until the next ActiveState arrives.
        binding.btnTakePhoto.isChecked = false
    }
}
