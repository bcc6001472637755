/*
 * Entry screen of the registration step. Photo opens the passport camera through the main
 * navigator, Gallery starts the system OpenDocument picker, and Close ends the flow. A picked uri
 * goes to onImagePicked. It builds page 1 of RegistrationFragmentFactory with the uri as text
 * under `image_uri` and opens it, and GalleryFragment parses it back from there.
 */
package ru.telvolin.biometry.sdk.feature.registration.ui.intro

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.updatePadding
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.RegistrationIntroBinding
import ru.telvolin.biometry.sdk.feature.registration.navigation.RegistrationFragmentFactory
import ru.telvolin.biometry.sdk.navigation.NavigationHelper
import ru.telvolin.biometry.sdk.view.setOnClick

/**
 * The registration intro: Photo opens the camera (the step's next page), Gallery the host's
 * document picker for an image of the page.
 */
class RegistrationIntroFragment : BaseBindingFragment<RegistrationIntroBinding>() {

    /**
     * A property, so it is registered before the fragment starts. Its result comes back through
     * the static onImagePicked with this fragment.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> onImagePicked(this, uri) }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RegistrationIntroBinding =
        RegistrationIntroBinding.inflate(inflater, container, false)

    override fun bindViews(binding: RegistrationIntroBinding) {
        binding.btnPhoto.setOnClick {
            BioSdkHelper.attach(this)
            BioSdkDi.delegate?.mainNavigator()?.openPassportCamera(true)
        }
        binding.btnGallery.setOnClick { pickImage.launch(arrayOf("image/*")) }
        binding.toolbar.setOnCloseListener {
            BioSdkHelper.attach(this)
            BioSdkDi.delegate?.mainNavigator()?.close(true)
        }
    }

    override fun applyInsets(top: Int, bottom: Int) {
        binding?.toolbar?.updatePadding(top = top)
    }

    companion object {
        /** The picked image: the step's next page with its `image_uri` (the gallery screen); no pick stays here. */
        @JvmStatic
        fun onImagePicked(fragment: RegistrationIntroFragment, uri: Uri?) {
            uri ?: return
            BioSdkHelper.attach(fragment)
            // With no DI delegate the pick is dropped silently.
            val di = BioSdkDi.delegate ?: return
            // The uri travels as a string under `image_uri`, the key GalleryFragment reads and
            // turns back into a Uri with Uri.parse.
            val page = RegistrationFragmentFactory().createFragment(1, bundleOf("image_uri" to uri.toString()))
            NavigationHelper.openFragment(di.mainNavigator(), page)
        }
    }
}
