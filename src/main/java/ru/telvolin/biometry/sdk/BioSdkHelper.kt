package ru.telvolin.biometry.sdk

import androidx.fragment.app.Fragment

import ru.telvolin.biometry.sdk.navigation.AppNavigatorHost

/**
 * Makes sure the SDK's DI delegate is there before a screen reads it.
 */
object BioSdkHelper {
    /**
     * When [BioSdkDi.delegate] is empty while [fragment] is hosted by the SDK's activity (a host
     * that was recreated), builds it again from that activity's settings and navigator.
     */
    fun attach(fragment: Fragment) {
        if (BioSdkDi.delegate != null) return
        val activity = fragment.activity ?: return
        val host = activity as? AppNavigatorHost ?: return
        @Suppress("DEPRECATION")
        val settings = activity.intent?.getSerializableExtra(SdkSettings.EXTRA) as? SdkSettings ?: return
        BioSdkDi.delegate = DiDelegate(settings, host.router)
    }
}
