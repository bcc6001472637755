package ru.telvolin.biometry.sdk.feature.selfie.ui.camera

import android.Manifest
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.core.view.updatePadding
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.SelfieCameraBinding
import ru.telvolin.biometry.sdk.feature.passport.navigation.showCommonErrorScreen
import ru.telvolin.biometry.sdk.ml.PatchModelClassifier
import ru.telvolin.biometry.sdk.ml.img.ImageTransformer
import ru.telvolin.biometry.sdk.utils.CameraController

/**
 * The selfie camera: the front camera's frames go through the liveness check
 * ([SelfieFrameAnalyzer]); a live verdict takes that frame as the selfie and opens its upload.
 */
class SelfieCameraFragment : BaseBindingFragment<SelfieCameraBinding>(fullscreen = true) {

    internal val cameraController = CameraController(CameraSelector.LENS_FACING_FRONT)

    /** The analyzer of the running camera session. */
    internal var analyzer: SelfieFrameAnalyzer? = null

    // Asked on every start; an already granted permission answers at once.
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onPermissionResult(this, granted) }

    override fun onStart() {
        super.onStart()
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SelfieCameraBinding =
        SelfieCameraBinding.inflate(inflater, container, false)

    override fun bindViews(binding: SelfieCameraBinding) {
        binding.toolbar.setText(getString(R.string.sdk_bio_selfie_toolbar_text))
        binding.selfieFrame.setText(getString(R.string.sdk_bio_selfie_camera_hint))
        binding.toolbar.setOnCloseListener {
            BioSdkHelper.attach(this)
            BioSdkDi.delegate?.mainNavigator()?.close(true)
        }
    }

    override fun applyInsets(top: Int, bottom: Int) {
        binding?.toolbar?.updatePadding(top = top)
    }

    companion object {
        /**
         * The camera permission's result: granted starts the front camera with the liveness
         * analyzer; denied opens the error screen.
         */
        @JvmStatic
        fun onPermissionResult(fragment: SelfieCameraFragment, granted: Boolean) {
            val binding = fragment.binding ?: return
            if (!granted) {
                BioSdkHelper.attach(fragment)
                BioSdkDi.delegate?.mainNavigator()?.showCommonErrorScreen()
                return
            }
            val context = fragment.requireContext()
            // frames are cropped to the screen the preview is on
            val screen = context.createDisplayContext(binding.pvCameraPreview.display)
            val analyzer = SelfieFrameAnalyzer(fragment, PatchModelClassifier(context), ImageTransformer(screen))
            fragment.analyzer = analyzer
            fragment.cameraController.startCamera(fragment.viewLifecycleOwner, binding.pvCameraPreview, analyzer)
        }
    }
}
