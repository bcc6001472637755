package ru.telvolin.biometry.sdk.feature.passport.ui.camera

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.base.ErrorNoCameraPermissionFragmentBuilder
import ru.telvolin.biometry.sdk.databinding.SdkBioDocumentCameraBinding
import ru.telvolin.biometry.sdk.extensions.setMargins
import ru.telvolin.biometry.sdk.feature.document.camera.ui.CameraIdleState
import ru.telvolin.biometry.sdk.feature.document.camera.ui.DocumentCameraViewModel
import ru.telvolin.biometry.sdk.feature.document.camera.ui.ViewModelFactory
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.navigation.NavigationHelper
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate
import ru.telvolin.biometry.sdk.view.ViewActionOne

/**
 * Камера паспорта: проверка кадров на устройстве с подсказками в рамке, съёмка и отправка фото.
 */
internal class PassportCameraFragment : BaseBindingFragment<SdkBioDocumentCameraBinding>(fullscreen = true) {

    /** Registered as a property: launchers must be registered before the fragment is started. */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onCameraReady(granted)
    }

    private val viewModel by ViewModelDelegate(DocumentCameraViewModel::class.java, ViewModelFactory)

    private val detector by lazy { DetectorFactory(this).invoke() }

    private val recognizerLazy = lazy { RecognizerFactory(this).invoke() }

    private val recognizer by recognizerLazy

    /** The last hint shown in the frame. */
    var lastMessage: String? = null

    val router: MainNavigator
        get() {
            BioSdkHelper.attach(this)
            return requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator()
        }

    fun detector() = detector

    fun recognizer() = recognizer

    fun documentViewModel() = viewModel

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SdkBioDocumentCameraBinding.inflate(inflater, container)

    override fun bindViews(binding: SdkBioDocumentCameraBinding) {
        binding.btnLayout.visibility = View.GONE
        binding.toolbar.setOnCloseListener { router.close(true) }
        viewLifecycleOwner.lifecycleScope.launch { observeWhileStarted() }
        viewLifecycleOwner.lifecycleScope.launch { collectDetections() }
        viewLifecycleOwner.lifecycleScope.launch { binding.photoFrame.observeFrameRect(CropRectListener(this@PassportCameraFragment)) }
    }

    override fun applyInsets(top: Int, bottom: Int) {
        binding?.toolbar?.setMargins(top = top)
    }

    override fun onStart() {
        super.onStart()
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun onDestroyView() {
        // No frame is checked once the screen is gone.
        if (recognizerLazy.isInitialized()) recognizer.isRecognitionEnabled = false
        super.onDestroyView()
    }

    private fun onCameraReady(granted: Boolean) {
        if (!granted) {
            NavigationHelper.openFragment(router, ErrorNoCameraPermissionFragmentBuilder())
            return
        }
        val binding = binding ?: return
        // Shown first: a preview hidden by an earlier upload's still gets no layout pass.
        binding.pvCameraPreview.visibility = View.VISIBLE
        binding.pvCameraPreview.doOnLayout {
            detector.cameraController.startCamera(viewLifecycleOwner, binding.pvCameraPreview, recognizer)
            // Starts over as the document camera does: no photos yet, the live preview, checks on.
            viewModel.photosState = viewModel.photosState.copy(photos = emptyList())
            viewModel._state.value = CameraIdleState.INSTANCE
        }
    }

    /** Back to the live preview: the frame scans again and frames are checked. */
    fun resetPreview(binding: SdkBioDocumentCameraBinding) {
        binding.pvCameraPreview.visibility = View.VISIBLE
        binding.ivPreview.visibility = View.GONE
        // The back button that a preview hid shows again.
        binding.toolbar.binding.ivBack.visibility = View.VISIBLE
        binding.photoFrame.setState(ViewActionOne)
        lastMessage = null
        recognizer.isRecognitionEnabled = true
    }
}
