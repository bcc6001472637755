package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.base.permissionDeniedScreen
import ru.telvolin.biometry.sdk.databinding.SdkBioDocumentCameraBinding
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.extensions.dp
import ru.telvolin.biometry.sdk.extensions.setLightSystemBars
import ru.telvolin.biometry.sdk.extensions.setMargins
import ru.telvolin.biometry.sdk.extensions.show
import ru.telvolin.biometry.sdk.finishBioSession
import ru.telvolin.biometry.sdk.navigation.navigateTo
import ru.telvolin.biometry.sdk.utils.CameraController
import ru.telvolin.biometry.sdk.utils.VibratorHelper
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate
import ru.telvolin.biometry.sdk.utils.showDocumentTipsDialog
import ru.telvolin.biometry.sdk.view.FrameScanState
import ru.telvolin.biometry.sdk.view.FrameUploadState
import ru.telvolin.biometry.sdk.view.onClick

internal abstract class BaseCameraFragment : BaseBindingFragment<SdkBioDocumentCameraBinding>(0) {

    /**
     * Registered when the fragment is constructed, because the launcher must exist before the
     * fragment reaches STARTED. If permission is denied, the session ends and the flow moves to
     * the denied screen.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                onCameraPermissionGranted()
            } else {
                finishBioSession(this)
                val di = requireNotNull(BioSdkDi.di) { "DI delegate is null" }
                di.scopeNavigation().navigateTo(permissionDeniedScreen())
            }
        }

    val viewModel: RecognitionCameraViewModel by ViewModelDelegate(
        RecognitionCameraViewModel::class.java,
        CameraViewModelFactory(this)
    )

    val cameraController: CameraController by lazy(ImageBufferFactory)
    private var vibratorHelper: VibratorHelper? = null

    final override fun onStart() {
        super.onStart()
        // Runs on every start. If permission is already granted, the callback gets true with no
        // dialog, so the camera binds again after each return to the foreground.
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vibratorHelper = VibratorHelper(requireContext())
        setLightSystemBars(false)
        // Collects in the fragment's lifecycleScope, so an event can arrive while the view is
        // gone. showCaptureResult handles that by checking binding for null.
        lifecycleScope.launch {
            viewModel.events.collect { event -> showCaptureResult(event) }
        }
    }

    final override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SdkBioDocumentCameraBinding {
        return SdkBioDocumentCameraBinding.inflate(inflater)
    }

    override fun bindViews(binding: SdkBioDocumentCameraBinding) {
        binding.btnTakePhoto.show()

        // Sets the flag on the whole host activity window, not only on this view.
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        binding.pvCameraPreview.apply {
            // Returns true for every event so the preview keeps getting the gesture through
            // ACTION_UP. Focus is only requested on release.
            setOnTouchListener { v: android.view.View, event: MotionEvent ->
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        cameraController.tapToFocus(binding.pvCameraPreview, event)
                    }
                }
                return@setOnTouchListener true
            }
        }

        binding.toolbar.setOnBackListener {
            finishBioSession(this)
            val di = requireNotNull(BioSdkDi.di) { "DI delegate is null" }
            di.scopeNavigation().closeFlow()
        }
        binding.toolbar.setOnHintListener {
            finishBioSession(this)
            // The tips dialog opens only if the polling state lists missing permissions. Otherwise
            // nothing is shown.
            DomainStore.store.pollingState?.missingPermissions?.toTypedArray()?.let { permissions ->
                showDocumentTipsDialog(this, permissions)
            }
        }
        binding.btnTakePhoto.onClick { startCameraSession() }
    }

    abstract fun onCameraPermissionGranted()

    open fun startCameraSession() {
        lifecycleScope.launch {
            viewModel.takePhoto()
        }
    }

    /**
     * Returns the screen to live scanning: the camera preview is shown, the still image is
     * cleared, and the frame is inactive.
     */
    open fun showCaptureResult(event: CameraEvent) {
        binding?.let { binding ->
            binding.photoFrame.setState(FrameScanState)
            binding.photoFrame.setActive(false)
            binding.pvCameraPreview.visibility = android.view.View.VISIBLE
            binding.ivPreview.visibility = android.view.View.GONE
            binding.toolbar.setText(event.title)
            binding.ivPreview.setImageBitmap(null)
        }
    }

    /**
     * Shows a captured still in place of the camera and hides the back button. A null text falls
     * back to the default upload message.
     */
    open fun showPreview(
        preview: Bitmap,
        text: String?,
    ) {
        binding?.let { binding ->
            binding.toolbar.binding.ivBack.visibility = android.view.View.INVISIBLE
            binding.pvCameraPreview.visibility = android.view.View.GONE
            binding.ivPreview.visibility = android.view.View.VISIBLE
            binding.ivPreview.setImageBitmap(preview)
            binding.photoFrame.setState(FrameUploadState)
            binding.photoFrame.setHint(
                text ?: getString(R.string.sdk_bio_passport_upload_progress_message),
                ""
            )
        }
    }

    final override fun applyInsets(
        statusBarPx: Int,
        navBarPx: Int,
    ) {
        // The button sits 12dp above the navigation bar. For example, navBarPx 48 at density 2
        // gives 48 + 24 = 72px.
        binding?.btnTakePhoto?.setMargins(
            bottom = navBarPx + 12.dp(),
        )
        binding?.toolbar?.setMargins(
            top = statusBarPx,
        )
    }
}
