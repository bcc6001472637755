package ru.telvolin.biometry.sdk.utils

import android.graphics.Bitmap

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The pictures a camera takes; null when a picture did not decode. A picture goes to the observers
 * there when it is taken: one that comes later (a screen shown again) waits for the next picture.
 */
class BitmapLiveData : MutableLiveData<Bitmap?>() {
    private var taken = 0

    override fun setValue(value: Bitmap?) {
        taken++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in Bitmap?>) = super.observe(owner, Later(observer))

    override fun observeForever(observer: Observer<in Bitmap?>) = super.observeForever(Later(observer))

    /** Hands on the pictures taken after it was made; equal to [observer], so removing that removes it. */
    private inner class Later(val observer: Observer<in Bitmap?>) : Observer<Bitmap?> {
        private val after = taken

        override fun onChanged(value: Bitmap?) {
            if (taken > after) observer.onChanged(value)
        }

        override fun equals(other: Any?) = other === observer || (other is Later && other.observer === observer)

        override fun hashCode() = observer.hashCode()
    }
}
