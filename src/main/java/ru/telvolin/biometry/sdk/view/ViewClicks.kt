package ru.telvolin.biometry.sdk.view

import android.view.View

/**
 * The SDK's one click helper: [action] gets the clicked view.
 */
fun View.setOnClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
