package ru.telvolin.biometry.sdk.feature.main.navigation

import android.app.Activity

import androidx.fragment.app.DialogFragment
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

    /** True when the screen shown now was stacked over another one, which back shows again. */
    val canGoBack: Boolean
        get() = fragmentManager.run { backStackEntryCount > 0 && getBackStackEntryAt(backStackEntryCount - 1).name == current?.let(::entryName) }

    /** The screen shown in the container now. */
    val current: Fragment? get() = fragmentManager.findFragmentById(containerId)

    fun navigate(factory: FragmentFactory) {
        this.factory = factory
        position = 0
        show(factory.createFragment(0, null), null, false)
    }

    fun navigate(key: NavigationKey) {
        when (key) {
            // A tagged screen (an error screen) is stacked over the current one, which its retry or back shows again.
            is ShowFragmentCommand -> show(key.fragment, key.tag, key.tag != null)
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

    /**
     * Back: a dialog of the current screen (an error card) closes first; else the screen under the
     * current one shows again; else, when [closeWhenFirst], the flow ends as cancelled.
     */
    fun navigateBack(closeWhenFirst: Boolean) {
        val dialog = current?.childFragmentManager?.fragments?.lastOrNull { it is DialogFragment } as DialogFragment?
        when {
            dialog != null -> dialog.dismissAllowingStateLoss()
            canGoBack -> fragmentManager.popBackStack()
            closeWhenFirst -> close()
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
        if (addToBackStack) transaction.addToBackStack(entryName(fragment))
        transaction.commitAllowingStateLoss()
    }

    /** The name of the back-stack entry that stacks [fragment]: entries of screens no longer shown are not gone back to. */
    private fun entryName(fragment: Fragment) = System.identityHashCode(fragment).toString()
}
