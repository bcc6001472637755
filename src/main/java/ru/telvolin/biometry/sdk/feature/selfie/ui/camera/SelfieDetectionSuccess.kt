package ru.telvolin.biometry.sdk.feature.selfie.ui.camera

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.feature.selfie.ui.uploadselfie.SelfieUploadFragment
import ru.telvolin.biometry.sdk.navigation.NavigationHelper

/**
 * The detection success of the selfie analyzer.
 */
object SelfieDetectionSuccess {
    /**
     * [result] (the live frame) becomes the selfie: the analysis stops and the upload screen
     * opens with it. A result that is not a bitmap is ignored.
     */
    @JvmStatic
    fun onSuccess(analyzer: SelfieFrameAnalyzer, result: Any?) {
        val bitmap = result as? Bitmap ?: return
        analyzer.active = false
        DomainStore.bitmap = bitmap
        Handler(Looper.getMainLooper()).post {
            BioSdkHelper.attach(analyzer.fragment)
            val di = BioSdkDi.delegate ?: return@post
            NavigationHelper.openFragment(di.mainNavigator(), SelfieUploadFragment.newInstance())
        }
    }
}
