/*
 * Shows an image of the registration page picked from the gallery, and Send uploads it the same
 * way as the camera's photo. The image is decoded from the `image_uri` argument in bindViews. If
 * the argument is missing or decoding fails, image stays null, state becomes GalleryEmptyState,
 * the empty note shows and Send is disabled. The layout is shared with the registration camera, so
 * the preview and the camera-only buttons are hidden.
 */
package ru.telvolin.biometry.sdk.feature.registration.ui.gallery

import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.RegistrationPhotoBinding
import ru.telvolin.biometry.sdk.extensions.decodeBitmap
import ru.telvolin.biometry.sdk.feature.registration.domain.uploadRegistrationPage
import ru.telvolin.biometry.sdk.feature.registration.navigation.RegistrationFragmentFactory
import ru.telvolin.biometry.sdk.view.setOnClick

/**
 * The image picked from the gallery (argument `image_uri`): shown, and sent by Send. An image
 * that does not decode leaves the screen empty with a note.
 */
class GalleryFragment : BaseBindingFragment<RegistrationPhotoBinding>() {

    /**
     * Readable from outside; it is set once on each bindViews.
     */
    var state: GalleryState = GalleryStartState.INSTANCE
        private set
    private var image: Bitmap? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RegistrationPhotoBinding =
        RegistrationPhotoBinding.inflate(inflater, container, false)

    override fun bindViews(binding: RegistrationPhotoBinding) {
        binding.pvCameraPreview.isVisible = false
        binding.btnCapture.isVisible = false
        binding.btnRetake.isVisible = false
        // runCatching turns any decode exception into null, so an unreadable uri gives the empty
        // screen instead of a crash.
        image = requireArguments().getString("image_uri")
            ?.let { runCatching { requireContext().contentResolver.decodeBitmap(Uri.parse(it)) }.getOrNull() }
        state = if (image != null) GalleryStartState.INSTANCE else GalleryEmptyState.INSTANCE
        binding.ivPreview.setImageBitmap(image)
        binding.ivPreview.isVisible = image != null
        binding.tvEmpty.isVisible = image == null
        binding.btnSend.isEnabled = image != null
        // Reads image when clicked; Send is disabled whenever it is null.
        binding.btnSend.setOnClick { image?.let { uploadRegistrationPage(it) } }
        binding.toolbar.setOnBackListener {
            BioSdkHelper.attach(this)
            // Back navigates to a new RegistrationFragmentFactory screen, instead of calling
            // navigateBack as the camera screen does.
            BioSdkDi.delegate?.mainNavigator()?.navigate(RegistrationFragmentFactory())
        }
    }

    override fun applyInsets(top: Int, bottom: Int) {
        binding?.toolbar?.updatePadding(top = top)
    }
}
