package ru.telvolin.biometry.sdk.ml

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import org.robolectric.RuntimeEnvironment

/** A context tied to the default display, as the screen-bound code needs (getRealScreenBounds). */
fun screenContext(): Context = RuntimeEnvironment.getApplication().let {
    it.createDisplayContext(it.getSystemService(DisplayManager::class.java)!!.getDisplay(Display.DEFAULT_DISPLAY))
}
