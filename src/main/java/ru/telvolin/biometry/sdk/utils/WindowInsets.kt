/*
 * Hands a view's window insets to a callback and requests them immediately.
 */
package ru.telvolin.biometry.sdk.utils

import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal fun View.setupWindowInsets(listener: (View, WindowInsetsCompat) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        listener(view, insets)
        // Passing the insets back unconsumed lets child views receive them too.
        insets
    }
    ViewCompat.requestApplyInsets(this)
}
