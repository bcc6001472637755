package ru.telvolin.biometry.sdk.feature.main.navigation

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import ru.telvolin.biometry.sdk.navigation.AppNavigator
import ru.telvolin.biometry.sdk.navigation.FragmentFactory

/**
 * Shows the SDK's screens in one container of the host activity. A step is a [FragmentFactory]:
 * its first page is shown, and "next page" calls show the following ones.
 */
class MainNavigator(
    private val activity: FragmentActivity,
    private val containerId: Int,
) : AppNavigator {

    private val fragmentManager get() = activity.supportFragmentManager

    private var factory: FragmentFactory? = null
    private var position = 0

    /**
     * Set while a screen waits for the server; status-driven navigation waits while it is true.
     */
    @JvmField
    var isBusy = false

    val canGoBack: Boolean get() = fragmentManager.backStackEntryCount > 0

    /** The screen shown in the container now. */
    val current: Fragment? get() = fragmentManager.findFragmentById(containerId)

    fun navigate(factory: FragmentFactory) {
        this.factory = factory
        position = 0
        show(factory.createFragment(0, null), null, false)
    }

    fun navigate(key: NavigationKey) {
        when (key) {
            is ShowFragmentCommand -> show(key.fragment, key.tag, false)
            is BundleNavigationKey -> navigate(MainUiFragmentFactory())
            else -> {}
        }
    }

    /**
     * Shows the next page of the current step (an intro's camera).
     */
    fun openPassportCamera(addToBackStack: Boolean) {
        val factory = factory ?: return
        if (position + 1 >= factory.count) return
        position++
        show(factory.createFragment(position, null), null, addToBackStack)
    }

    fun navigateBack(closeWhenFirst: Boolean) {
        if (canGoBack) {
            fragmentManager.popBackStack()
        } else if (closeWhenFirst) {
            close()
        }
    }

    /**
     * Ends the flow as cancelled.
     */
    fun close(cancelled: Boolean = true) {
        activity.setResult(if (cancelled) Activity.RESULT_CANCELED else Activity.RESULT_OK)
        activity.finish()
    }

    private fun show(fragment: Fragment, tag: String?, addToBackStack: Boolean) {
        val transaction = fragmentManager.beginTransaction().replace(containerId, fragment, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }
}
