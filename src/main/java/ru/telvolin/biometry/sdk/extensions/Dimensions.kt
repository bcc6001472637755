package ru.telvolin.biometry.sdk.extensions

import android.content.res.Resources

/**
 * [dp] density-independent pixels in pixels of this device's screen, rounded.
 */
fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

