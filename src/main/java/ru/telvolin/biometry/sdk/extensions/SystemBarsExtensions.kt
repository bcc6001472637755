/*
 * Switches the status and navigation bar icons between light and dark appearance for the
 * fragment's activity. Android R and newer go through WindowInsetsController. Older versions
 * toggle flags in the decor view's systemUiVisibility, so both paths change only the two light-bar
 * bits.
 */
package ru.telvolin.biometry.sdk.extensions

import android.os.Build
import android.view.View
import android.view.WindowInsetsController

import androidx.fragment.app.Fragment

/**
 *  Sets the color of the work area icons in the status bar
 */
@Suppress("DEPRECATION")
internal fun Fragment.setLightSystemBars(light: Boolean) {
    val window = requireActivity().window

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // setSystemBarsAppearance changes only the bits named in its mask, so passing 0 clears
        // that one flag.
        val lightNavigation = if (light) WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS else 0
        val lightStatus = if (light) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0
        // The controller can be null, and then nothing changes.
        window.insetsController?.setSystemBarsAppearance(
            lightNavigation,
            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        )
        window.insetsController?.setSystemBarsAppearance(
            lightStatus,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )

    } else {
        // light=true ORs in both light flags. light=false ANDs with their inverse to clear them,
        // leaving every other visibility bit as it was.
        val appearance =
            if (light) window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            else window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
        window.decorView.systemUiVisibility = appearance
    }
}
