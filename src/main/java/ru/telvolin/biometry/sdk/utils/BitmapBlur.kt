package ru.telvolin.biometry.sdk.utils

import android.graphics.Bitmap
import com.google.android.renderscript.Toolkit

fun Bitmap.blur(): Bitmap {
        // Dimensions are quartered with truncation: 402x300 passes 100x75 to Toolkit.resize.
        return this
            .let { it.width / 4 to it.height / 4 }
            .let { Toolkit.resize(this, it.first, it.second) }
            .let(Toolkit::blur)
}
