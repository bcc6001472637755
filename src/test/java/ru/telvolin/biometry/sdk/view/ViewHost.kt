package ru.telvolin.biometry.sdk.view

import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import ru.telvolin.biometry.sdk.R

/** A plain activity with the SDK's theme, to host views and fragments. */
fun sdkThemedActivity(): FragmentActivity =
    Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(R.style.SdkBioTheme) }.setup().get()
