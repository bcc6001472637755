package ru.telvolin.biometry.sdk.utils

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData

/**
 * The pictures a camera takes; null when a picture did not decode.
 */
class BitmapLiveData : MutableLiveData<Bitmap?>()
