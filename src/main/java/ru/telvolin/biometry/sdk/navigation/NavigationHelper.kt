/*
 * Sends navigation requests through an AppNavigator that must be a MainNavigator at runtime;
 * openMainScreen sends a BundleNavigationKey, and openFragment wraps the fragment in a
 * ShowFragmentCommand.
 */
package ru.telvolin.biometry.sdk.navigation

import androidx.fragment.app.Fragment
import ru.telvolin.biometry.sdk.feature.main.navigation.BundleNavigationKey
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand

object NavigationHelper {
    fun openMainScreen(navigator: AppNavigator) {
        (navigator as MainNavigator).navigate(BundleNavigationKey(null))
    }
    fun openFragment(navigator: AppNavigator, fragment: Fragment) {
        (navigator as MainNavigator).navigate(ShowFragmentCommand(fragment, null))
    }
}
