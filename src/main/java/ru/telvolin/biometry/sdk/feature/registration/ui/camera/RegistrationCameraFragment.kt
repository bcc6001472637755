/*
 * Shows the registration camera preview and ties its three buttons to the handlers of
 * CameraController. The camera permission is asked on each start. When it is granted the camera is
 * bound to the preview; when it is refused the common error screen opens. A picture on the
 * camera's image data becomes the controller's photo and turns its state to stopped. The state
 * collector then swaps the live preview for that still photo, and Capture for Retake and Send.
 */
package ru.telvolin.biometry.sdk.feature.registration.ui.camera

import android.Manifest
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.RegistrationPhotoBinding
import ru.telvolin.biometry.sdk.feature.passport.navigation.showCommonErrorScreen
import ru.telvolin.biometry.sdk.view.setOnClick

/**
 * The registration camera: the preview with the three buttons of [CameraController].
 */
class RegistrationCameraFragment : BaseBindingFragment<RegistrationPhotoBinding>(fullscreen = true) {

    val controller = CameraController(this)

    /**
     * Registered as a property because launchers must exist before the fragment starts. A result
     * that arrives with no view (null binding) is dropped.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val binding = binding ?: return@registerForActivityResult
            if (granted) {
                controller.camera.startCamera(viewLifecycleOwner, binding.pvCameraPreview, null)
            } else {
                // Attached before reading BioSdkDi.delegate, as at every other read here. A null
                // delegate or navigator shows nothing.
                BioSdkHelper.attach(this)
                BioSdkDi.delegate?.mainNavigator()?.showCommonErrorScreen()
            }
        }

    override fun onStart() {
        super.onStart()
        // Asked on every start, so coming back to the screen binds the camera again when the
        // permission holds.
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RegistrationPhotoBinding =
        RegistrationPhotoBinding.inflate(inflater, container, false)

    override fun bindViews(binding: RegistrationPhotoBinding) {
        binding.btnCapture.setOnClick { CameraController.handleCaptureClick(controller, it) }
        binding.btnRetake.setOnClick { CameraController.handleRetakeClick(controller, it) }
        binding.btnSend.setOnClick { CameraController.handleSendClick(controller, it) }
        binding.toolbar.setOnBackListener {
            BioSdkHelper.attach(this)
            BioSdkDi.delegate?.mainNavigator()?.navigateBack(true)
        }
        // Null pictures are skipped. photo is set before the state so that the collector below
        // finds the new picture when it redraws.
        controller.camera.imageLiveData.observe(viewLifecycleOwner) { photo ->
            photo ?: return@observe
            controller.photo = photo
            controller.state.value = CameraStopState.INSTANCE
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The StateFlow gives its current value first, so the views match the starting state
            // at once. After Retake, photo is already null, so the still preview is cleared and
            // hidden.
            controller.state.collect { state ->
                val stopped = state is CameraStopState
                binding.ivPreview.setImageBitmap(controller.photo)
                binding.ivPreview.isVisible = stopped
                binding.pvCameraPreview.isVisible = !stopped
                binding.btnCapture.isVisible = !stopped
                binding.btnRetake.isVisible = stopped
                binding.btnSend.isVisible = stopped
            }
        }
    }

    /**
     * The screen is fullscreen, so the toolbar is pushed below the top inset.
     */
    override fun applyInsets(top: Int, bottom: Int) {
        binding?.toolbar?.updatePadding(top = top)
    }
}
