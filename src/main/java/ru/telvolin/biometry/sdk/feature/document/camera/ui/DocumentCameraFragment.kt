/*
 * Runs the document capture screen: it asks for camera permission on each start, binds the camera
 * to a document detector once the preview is laid out, and passes every detected photo to
 * DocumentCameraViewModel. The fragment and the view model share two pieces of state. One is the
 * detector's active flag, which the fragment turns off once addPhoto starts an upload and turns
 * back on in resetPreview. The other is the view model's state flow, which the fragment both
 * renders and writes to, setting it to idle after binding the camera. The photo frame's rectangle
 * is passed to the detector whenever it changes, and the screen is kept on from bindViews until
 * onDestroyView.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.base.ErrorNoCameraPermissionFragmentBuilder
import ru.telvolin.biometry.sdk.databinding.SdkBioDocumentCameraBinding
import ru.telvolin.biometry.sdk.extensions.dpToPx
import ru.telvolin.biometry.sdk.extensions.setLightSystemBars
import ru.telvolin.biometry.sdk.extensions.setMargins
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentIntroContent
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentDetector
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentOrientation
import ru.telvolin.biometry.sdk.navigation.NavigationHelper
import ru.telvolin.biometry.sdk.utils.CameraController
import ru.telvolin.biometry.sdk.utils.showDocumentTipsDialog
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate
import ru.telvolin.biometry.sdk.view.ViewActionOne
import ru.telvolin.biometry.sdk.view.ViewActionThree
import ru.telvolin.biometry.sdk.view.ViewActionTwo
import ru.telvolin.biometry.sdk.feature.passport.navigation.showCommonErrorScreen

@SuppressLint("SetTextI18n")
internal class DocumentCameraFragment : BaseBindingFragment<SdkBioDocumentCameraBinding>(fullscreen = true) {
    internal var captureJob: Job? = null

    /**
     * Launched from onStart, so the request repeats each time the fragment starts; the answer goes
     * to onCameraReady whether it is granted or not.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onCameraReady(granted)
    }

    internal val viewModel by ViewModelDelegate(DocumentCameraViewModel::class.java, ViewModelFactory)

    internal val cameraController by lazy { CameraController() }

    /**
     * Built lazily by DetectorFactory on first use; the camera binding, the photo collector, the
     * frame-rect observer and onDestroyView all share this one instance.
     */
    internal val documentDetector by lazy(DetectorFactory(this))

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        SdkBioDocumentCameraBinding.inflate(inflater, parent)

    override fun onDestroyView() {
        // Switches detection off as the view goes; resetPreview turns it on again when the camera
        // returns to idle.
        documentDetector.active = false
        // The flag that bindViews set goes with the view, so the host's screen may turn off again.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Each start re-asks for permission, so a permission revoked while the app was in the
        // background leads to the error screen.
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLightSystemBars(false)
        observeState()
    }

    override fun bindViews(binding: SdkBioDocumentCameraBinding) = with(binding) {
        // Keeps the display from dimming while the document is framed and uploaded; the flag is
        // cleared in onDestroyView.
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // Returning true consumes every event, including ACTION_DOWN, so the ACTION_UP that
        // triggers focus keeps arriving; the preview gets no other touch handling.
        pvCameraPreview.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                cameraController.tapToFocus(pvCameraPreview, event)
            }
            true
        }
        toolbar.setOnBackListener {
            requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator().navigateBack(true)
        }
        toolbar.setOnHintListener { showIntroDialog() }

        // Passport types get the vertical frame with extra padding; any other type, or no selected
        // document, gets the horizontal frame.
        when (viewModel.detectOrientation()) {
            DocumentOrientation.HORIZONTAL -> photoFrame.setDrawable(R.drawable.sdk_bio_horizontal_frame)
            DocumentOrientation.VERTICAL -> {
                photoFrame.setFramePadding(resources.getDimension(R.dimen.sdk_bio_passport_frame_padding).toInt())
                photoFrame.setDrawable(R.drawable.sdk_bio_passport_frame)
            }
        }
    }

    override fun applyInsets(topInsets: Int, bottomInsets: Int) {
        val binding = binding ?: return
        // The button sits 12 dp, converted to pixels by dpToPx, above the bottom inset; the
        // toolbar moves down by the top inset only.
        binding.btnTakePhoto.setMargins(bottom = bottomInsets + dpToPx(12))
        binding.toolbar.setMargins(top = topInsets)
    }

    private fun onCameraReady(isGranted: Boolean) {
        // When permission is denied, the camera is never started and the no-permission error
        // screen opens instead.
        if (!isGranted) {
            NavigationHelper.openFragment(
                requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator(),
                ErrorNoCameraPermissionFragmentBuilder()
            )
            return
        }
        // The result can arrive after the view is gone, in which case there is nothing to bind.
        val binding = binding ?: return
        // A preview hidden by an earlier upload's still gets no layout pass: it is shown, so that a
        // return to the camera (the error screen's Retry) starts over too.
        binding.pvCameraPreview.isVisible = true
        binding.pvCameraPreview.doOnLayout {
            // Bind the camera once the preview is laid out and start over with an empty photo set.
            cameraController.startCamera(viewLifecycleOwner, binding.pvCameraPreview, documentDetector)
            viewModel.photosState = viewModel.photosState.copy(photos = emptyList())
            // Only reached after binding, so CameraIdleState means the preview is live and the
            // photo list is empty.
            viewModel._state.value = CameraIdleState.INSTANCE
        }
    }

    /**
     * Returns to the live camera after a preview or a finished recognition. Setting
     * active back to true here is what lets the detector produce photos again.
     */
    private fun resetPreview() {
        val binding = binding ?: return
        val title = getString(
            when (viewModel.detectOrientation()) {
                DocumentOrientation.HORIZONTAL -> R.string.sdk_bio_title_no_document_detected
                DocumentOrientation.VERTICAL -> R.string.sdk_bio_title_no_passport_detected
            }
        )

        // The title follows the same orientation rule as the frame in bindViews, and the frame
        // goes back to its first, inactive state.
        binding.photoFrame.setTitle(title, "")
        binding.photoFrame.setState(ViewActionOne)
        binding.photoFrame.isActive = false
        binding.pvCameraPreview.isVisible = true
        binding.ivPreview.isVisible = false
        // Drops the blurred still that PreviewState put on the image view.
        binding.ivPreview.setImageBitmap(null)
        // The back button that a preview hid shows again.
        binding.toolbar.binding.ivBack.visibility = View.VISIBLE
        documentDetector.active = true
    }

    private fun showIntroDialog() {
        val introList = resources.getStringArray(DocumentIntroContent().getIntroListFull())
        showDocumentTipsDialog(this, introList)
    }

    private fun observeState() {
        // Collected in the fragment's own lifecycleScope rather than the view's, so each branch
        // reads binding afresh and does nothing when the view is gone.
        lifecycleScope.launch {
            viewModel.state.collect {
                when (it) {
                    is PreviewState -> {
                        // return@collect skips only this emission; collection goes on.
                        val binding = binding ?: return@collect
                        // INVISIBLE keeps the button's space, so the toolbar does not shift while
                        // the user is kept from leaving mid-upload.
                        binding.toolbar.binding.ivBack.visibility = View.INVISIBLE
                        binding.photoFrame.setState(ViewActionTwo)
                        binding.photoFrame.isActive = false
                        binding.photoFrame.setTitle(getString(R.string.sdk_bio_passport_upload_progress_message), "")
                        binding.pvCameraPreview.isVisible = false
                        binding.ivPreview.isVisible = true
                        binding.ivPreview.setImageBitmap(it.preview)
                    }

                    CameraIdleState.INSTANCE -> resetPreview()

                    // Recognised: the finished frame stays until the next screen opens.
                    RecognitionDoneState.INSTANCE -> binding?.photoFrame?.apply {
                        setState(ViewActionThree)
                        setTitle(getString(R.string.sdk_bio_passport_upload_finish_message), "")
                    }

                    CameraErrorState.INSTANCE -> {
                        // The camera goes back to live preview first, then the common error screen
                        // opens on top.
                        resetPreview()
                        requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator().showCommonErrorScreen()
                    }

                    else -> Unit
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Bound to the view lifecycle, so this collector stops with the view and starts again
            // with a new one.
            documentDetector.detectedPhotos.collect { photo ->
                // A photo still on its way when detection stopped is not taken.
                if (!documentDetector.active) return@collect
                // The job reference is read before addPhoto, so a different reference afterwards
                // shows that this photo started a new upload; a photo that is only stored, or
                // dropped because an upload is running, leaves the reference unchanged.
                val upload = viewModel.recognitionJob
                viewModel.addPhoto(photo, requireContext())
                // Once the photos the step asks for are taken, one upload runs: no frame is taken
                // until resetPreview turns detection on again.
                if (viewModel.recognitionJob !== upload) documentDetector.active = false
            }
        }
        // Every rectangle the frame reports is handed to the detector; handleBounds ignores nulls,
        // so the last non-null rectangle stays in use.
        binding?.photoFrame?.getFrameRect()?.observe(viewLifecycleOwner) { handleBounds(it) }
    }

    private fun handleBounds(rect: Rect?) {
        if (rect == null) return
        documentDetector.frameRect = rect
    }
}
