package ru.telvolin.biometry.sdk.utils

import android.graphics.Bitmap
import com.google.android.renderscript.Toolkit

object BitmapBlur {

    fun blur(origin: Bitmap): Bitmap {
        // Dimensions are quartered with truncation: 402x300 passes 100x75 to Toolkit.d.
        return origin
            .let { it.width / 4 to it.height / 4 }
            .let { Toolkit.d(origin, it.first, it.second) }
            .let(Toolkit::a)
    }
}
