/*
 * Plays a short click vibration on the device's default vibrator, choosing both the system service
 * and the effect by API level.
 */
package ru.telvolin.biometry.sdk.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import errors.captureFailure

class VibratorHelper(context: Context) {

	private val vibrator: Vibrator? =
		when {
			// From API 31 the vibrator comes from VibratorManager, while earlier versions read
			// VIBRATOR_SERVICE; a failed cast leaves it null.
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
				val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
				vibratorManager?.defaultVibrator
			}
			else -> context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
		}

	fun vibrate() {
		try {
			val vibrationEffect = when {
				// API 29 and later use the predefined click effect, and older versions use a 50 ms
				// one-shot at default amplitude.
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> VibrationEffect.createPredefined(
					VibrationEffect.EFFECT_CLICK
				)
				else -> VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE)
			}
			vibrator?.vibrate(vibrationEffect)
		} catch (t: Throwable) {
			t.captureFailure()
		}
	}
}
