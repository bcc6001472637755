/*
 * Handles back presses by finishing the hosting BiometryActivity with result code 11, but only
 * once its router reports that it cannot go back.
 */
package ru.telvolin.biometry.sdk.utils

import ru.telvolin.biometry.sdk.base.BaseFragment
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.navigation.AppNavigatorHost

class CloseFlowFragment: BaseFragment() {

	override fun handleBack() {
        (activity as? AppNavigatorHost)
            ?.let { it as BiometryActivity }
            ?.let { activity ->
                if (!activity.router.canGoBack) {
                    // Reached only when the router has nothing left to go back to.
                    activity.setResult(11)
                    activity.finish()
                }
            }
	}
}
