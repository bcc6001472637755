package ru.telvolin.biometry.sdk

import androidx.fragment.app.Fragment

import ru.telvolin.biometry.sdk.navigation.AppNavigatorHost

/**
 * Makes sure [BioSdkDi.delegate] is set before a screen reads it: when the host was recreated
 * without it, it is built again from the activity's settings and navigator.
 */
internal fun Fragment.requireBioSdk() {
    if (BioSdkDi.delegate != null) return
    val host = activity as? AppNavigatorHost ?: return
    @Suppress("DEPRECATION")
    val settings = requireActivity().intent.getSerializableExtra(SdkSettings.EXTRA) as? SdkSettings ?: return
    BioSdkDi.delegate = DiDelegate(settings, host.router)
}
