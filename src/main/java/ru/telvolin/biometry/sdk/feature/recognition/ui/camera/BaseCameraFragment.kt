/*
 * Hosts the document camera screen that subclasses build on. Each onStart asks for the camera
 * permission: a grant hands control to the subclass's onCameraPermissionGranted, and a denial
 * opens the no-permission error screen through the DI delegate's main navigator. bindViews keeps
 * the screen on while the view exists, and wires tap-to-focus, the toolbar's back and hint
 * actions, and the shutter button. showActiveState and showPreview switch the same views between
 * the live preview and a still image. onStart, onViewCreated, inflateBinding and applyInsets are
 * final, so subclasses change only the open hooks.
 */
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
import ru.telvolin.biometry.sdk.base.ErrorNoCameraPermissionFragmentBuilder
import ru.telvolin.biometry.sdk.databinding.SdkBioDocumentCameraBinding
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.extensions.dpToPx
import ru.telvolin.biometry.sdk.extensions.setLightSystemBars
import ru.telvolin.biometry.sdk.extensions.setMargins
import ru.telvolin.biometry.sdk.extensions.show
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.utils.CameraController
import ru.telvolin.biometry.sdk.utils.VibratorHelper
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate
import ru.telvolin.biometry.sdk.utils.showDocumentTipsDialog
import ru.telvolin.biometry.sdk.view.ViewActionOne
import ru.telvolin.biometry.sdk.view.ViewActionTwo
import ru.telvolin.biometry.sdk.view.setOnClick

internal abstract class BaseCameraFragment : BaseBindingFragment<SdkBioDocumentCameraBinding>() {

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                onCameraPermissionGranted()
            } else {
                BioSdkHelper.attach(this)
                // requireNotNull throws IllegalArgumentException with this message if the delegate
                // is still null after attach.
                val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
                di.mainNavigator().navigate(ShowFragmentCommand(ErrorNoCameraPermissionFragmentBuilder(), null))
            }
        }

    val viewModel: CameraViewModel by ViewModelDelegate(
        CameraViewModel::class.java,
        CameraViewModelFactory(this)
    )

    /**
     * Built on first access, which happens in tap-to-focus or in a subclass starting the camera.
     */
    val cameraController: CameraController by lazy(CameraControllerFactory)
    /**
     * Null until onViewCreated, and replaced with a new instance each time a view is created.
     */
    var vibratorHelper: VibratorHelper? = null

    final override fun onStart() {
        super.onStart()
        // Runs on every start. When the permission is already granted, the contract reports true
        // without a dialog, so onCameraPermissionGranted runs again on each return to the screen.
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vibratorHelper = VibratorHelper(requireContext())
        setLightSystemBars(false)
        // Collects in the view's lifecycleScope: one collection per view, so a view created again
        // (the error screen's Retry) does not get every picture twice.
        viewLifecycleOwner.lifecycleScope.launch {
            observeCameraWhileStarted()
        }
    }

    final override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SdkBioDocumentCameraBinding {
        return SdkBioDocumentCameraBinding.inflate(inflater)
    }

    override fun bindViews(binding: SdkBioDocumentCameraBinding) {
        binding.btnTakePhoto.show()

        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        binding.pvCameraPreview.apply {
            // Returning true consumes ACTION_DOWN as well, which is what lets the view receive the
            // ACTION_UP that triggers focusing.
            setOnTouchListener { v: View, event: MotionEvent ->
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        cameraController.tapToFocus(binding.pvCameraPreview, event)
                    }
                }
                return@setOnTouchListener true
            }
        }

        binding.toolbar.setOnBackListener {
            BioSdkHelper.attach(this)
            val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
            di.mainNavigator().close(true)
        }
        binding.toolbar.setOnHintListener {
            BioSdkHelper.attach(this)
            // If photoCapture or its tips are null, no dialog is shown.
            DomainStore.pollingState.photoCapture?.tips?.toTypedArray()?.let { permissions ->
                showDocumentTipsDialog(this, permissions)
            }
        }
        binding.btnTakePhoto.setOnClick { startCameraSession() }
    }

    override fun onDestroyView() {
        // The flag that bindViews set goes with the view, so the host's screen may turn off again.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroyView()
    }

    /**
     * Called from the permission callback on every grant, so implementations must tolerate
     * repeated calls.
     */
    abstract fun onCameraPermissionGranted()

    open fun startCameraSession() {
        // Runs in the fragment's lifecycleScope rather than the view's, so a burst outlives the
        // view and stops only when the fragment is destroyed. Each call launches a new coroutine.
        lifecycleScope.launch {
            captureBurst()
        }
    }

    /**
     * Returns the screen to the live preview. It does nothing when there is no binding.
     */
    open fun showActiveState(state: ActiveState) {
        binding?.let { binding ->
            // The back button that showPreview hid shows again.
            binding.toolbar.binding.ivBack.visibility = View.VISIBLE
            binding.photoFrame.setState(ViewActionOne)
            binding.photoFrame.isActive = false
            binding.pvCameraPreview.visibility = View.VISIBLE
            binding.ivPreview.visibility = View.GONE
            binding.toolbar.setText(state.navBarText)
            // Drops the reference to the last preview bitmap once the still image is hidden.
            binding.ivPreview.setImageBitmap(null)
        }
    }

    open fun showPreview(
        preview: Bitmap,
        text: String?,
    ) {
        binding?.let { binding ->
            binding.toolbar.binding.ivBack.visibility = View.INVISIBLE
            binding.pvCameraPreview.visibility = View.GONE
            binding.ivPreview.visibility = View.VISIBLE
            binding.ivPreview.setImageBitmap(preview)
            binding.photoFrame.setState(ViewActionTwo)
            binding.photoFrame.setTitle(
                text ?: getString(R.string.sdk_bio_passport_upload_progress_message),
                ""
            )
        }
    }

    final override fun applyInsets(
        statusBarPx: Int,
        navBarPx: Int,
    ) {
        // The bottom margin is the navigation bar height plus 12dp in pixels. For example,
        // navBarPx 48 plus 36px for 12dp gives 84.
        binding?.btnTakePhoto?.setMargins(
            bottom = navBarPx + dpToPx(12),
        )
        binding?.toolbar?.setMargins(
            top = statusBarPx,
        )
    }
}
