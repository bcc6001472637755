/*
 * Reads values from the context theme through TypedValue, and measures the full physical display
 * size. Each theme helper resolves the attribute with reference following enabled, then returns
 * the raw data, a resource id, or a drawable loaded from that id.
 */
package ru.telvolin.biometry.sdk.extensions

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

/**
 * Returns false when the resolved data is 0, including when the attribute is absent, because a
 * fresh TypedValue holds 0.
 */
internal fun Context.isThemeAttrTrue(attr: Int): Boolean {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data != 0
}

internal fun Context.resolveIntAttr(attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}

/**
 * The attribute must point at a drawable resource, since the resolved resourceId is passed
 * straight to getDrawable.
 */
internal fun Context.resolveDrawableAttr(attr: Int): Drawable? {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    return getDrawable(typedValue.resourceId)
}

internal fun Context.resolveRawAttr(attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.resourceId
}

/**
 * Real width and height of the screen
 * Right and bottom cuts include notch and navigation bar
 */
internal fun Context.getRealScreenBounds(): Rect {
    // The window manager is only used on the pre-R branch.
    val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val displayMetrics = DisplayMetrics()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On R and newer this is the context's own display; for a context without one it is null,
        // the metrics stay at zero, and the result is Rect(0, 0, 0, 0).
        val display = display
        display?.getRealMetrics(displayMetrics)
    } else {
        @Suppress("DEPRECATION")
        val display = windowManager.defaultDisplay
        @Suppress("DEPRECATION")
        display.getRealMetrics(displayMetrics)
    }

    val width = displayMetrics.widthPixels
    val height = displayMetrics.heightPixels

    return Rect(0, 0, width, height)
}
