package ru.telvolin.biometry.sdk.utils

import android.os.Looper
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand

class CrashHandler: Thread.UncaughtExceptionHandler {
	var defaultHandler: Thread.UncaughtExceptionHandler? = null

	override fun uncaughtException(thread: Thread, exception: Throwable) {
		when {
			// Main-thread crashes go to the previous handler, or are ignored if it is null. On
			// other threads the error screen is shown when BioSdkDi.delegate exists; without it the
			// exception goes to the previous handler as well.
			Looper.getMainLooper().isCurrentThread || BioSdkDi.delegate == null ->
				defaultHandler?.uncaughtException(thread, exception)
			else -> BioSdkDi.delegate?.let {
				it.mainNavigator().navigate(ShowFragmentCommand(
					FragmentUtils.createErrorFragment(null),
					"ERROR_SCREEN"
				))
			}
		}
	}
}
