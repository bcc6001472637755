package ru.telvolin.biometry.sdk.extensions

import android.graphics.Color
import android.util.TypedValue
import android.view.View

import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.utils.setupWindowInsets

/**
 * Theme helpers for fragments, resolved through the hosting activity, which must be attached
 * because requireActivity throws otherwise.
 */
internal fun Fragment.isDarkTheme(): Boolean {
    val typedValue = TypedValue()
    requireActivity().theme.resolveAttribute(R.attr.sdkBioThemeVariant, typedValue, true)
    // Only a theme variant value of exactly 1 counts as dark; any other value, including an
    // unresolved 0, counts as light.
    return typedValue.data == 1
}

internal fun Fragment.setupWindowInsets(listener: (top: Int, bottom: Int) -> Unit) {
    val window = requireActivity().window
    window.decorView.setupWindowInsets { _: View, insets: WindowInsetsCompat ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The listener receives the system bar insets, with the status bar usually at the top and
        // the navigation bar at the bottom.
        listener(bars.top, bars.bottom)
    }

    // Both bars are made transparent after the inset handler is registered.
    window.navigationBarColor = Color.TRANSPARENT
    window.statusBarColor = Color.TRANSPARENT
}
