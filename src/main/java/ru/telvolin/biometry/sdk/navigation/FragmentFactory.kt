/*
 * Makes one fragment per position from optional arguments and reports a count.
 */
package ru.telvolin.biometry.sdk.navigation

import android.os.Bundle

import androidx.fragment.app.Fragment

interface FragmentFactory {
    fun createFragment(position: Int, args: Bundle?): Fragment

    val count: Int
}
