/*
 * Calls SplitCompat.installActivity by reflection, so the class is looked up only at runtime.
 */
package ru.telvolin.biometry.sdk.utils

import android.content.Context
import errors.captureFailure

object SplitCompatHelper {

	fun installSplitCompat(context: Context) {
		try {
			val splitCompat = Class.forName("com.google.android.play.core.splitcompat.SplitCompat")
			splitCompat.getMethod("installActivity", Context::class.java).invoke(null, context)
		} catch (t: Throwable) {
			// Any failure, such as the class being absent, goes to captureFailure instead of
			// propagating.
			t.captureFailure()
		}
	}
}
