package ru.telvolin.biometry.sdk.utils

import android.os.Looper
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand

class CrashHandler: Thread.UncaughtExceptionHandler {
	var defaultHandler: Thread.UncaughtExceptionHandler? = null

	override fun uncaughtException(thread: Thread, exception: Throwable) {
		when {
			// Main-thread crashes go to the previous handler, or are ignored if it is null. On
			// other threads the exception is not forwarded; the error screen is shown only when
			// BioSdkDi.delegate exists.
			Looper.getMainLooper().isCurrentThread -> defaultHandler?.uncaughtException(thread, exception)
			else -> BioSdkDi.delegate?.let {
				it.mainNavigator().navigate(ShowFragmentCommand(
					FragmentUtils.createErrorFragment(null),
					"ERROR_SCREEN"
				))
			}
		}
	}
}
