package ru.telvolin.biometry.sdk.feature.registration.domain

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.feature.passport.navigation.showCommonErrorScreen
import ru.telvolin.biometry.sdk.utils.saveBitmapToFile

/**
 * Uploads [bitmap], the photo of the registration page, as a JPEG. The navigator is busy while it
 * runs, so the status that follows the upload opens the next screen; a failure opens the error
 * screen.
 */
internal fun Fragment.uploadRegistrationPage(bitmap: Bitmap) {
    BioSdkHelper.attach(this)
    val di = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
    val context = requireContext().applicationContext
    di.mainNavigator().isBusy = true
    lifecycleScope.launch {
        try {
            val file = saveBitmapToFile(context, bitmap)
            withContext(Dispatchers.IO) { di.component().biometryRepository.uploadAddressDocument(file) }
        } catch (error: Throwable) {
            if (error !is CancellationException) di.mainNavigator().showCommonErrorScreen()
        } finally {
            di.mainNavigator().isBusy = false
        }
    }
}
