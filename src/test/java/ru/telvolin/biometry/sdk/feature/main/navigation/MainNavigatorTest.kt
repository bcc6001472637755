/*
 * Drives the activity's router directly. A FragmentFactory of fixed pages is shown from page 0,
 * openPassportCamera steps forward and stays on the last page, and navigateBack steps back, with
 * canGoBack false on page 0. A ShowFragmentCommand shows a fragment under its tag, and
 * navigateBack on the first screen finishes the flow with RESULT_CANCELED only when passed true.
 */
package ru.telvolin.biometry.sdk.feature.main.navigation

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.navigation.FragmentFactory
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk

@RunWith(RobolectricTestRunner::class)
class MainNavigatorTest {

    /**
     * JUnit builds the class once per test, so each test has its own server and activity.
     */
    private val server = standInServer("""[{"status": "Empty", "reads": 1000}]""")
    private val activity = startSdk(server.baseUrl).get()
    private val router = activity.router

    @After
    fun stop() = server.stop()

    private fun shown(): Fragment? {
        // Fragment transactions run on the main looper, so it is drained before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.sdk_bio_container)
    }

    /**
     * Returns the same instances on every call, so assertSame can tell which page is shown.
     */
    private class Pages(val pages: List<Fragment>) : FragmentFactory {
        override fun createFragment(position: Int, args: Bundle?) = pages[position]
        override val count get() = pages.size
    }

    @Test
    fun stepPagesShowCommandAndBack() {
        val intro = Fragment()
        val camera = Fragment()
        router.navigate(Pages(listOf(intro, camera)))
        assertSame(intro, shown())
        router.openPassportCamera(true)
        assertSame(camera, shown())
        assertTrue(router.canGoBack)
        router.openPassportCamera(true)
        assertSame("no page after the last", camera, shown())
        router.navigateBack(true)
        assertSame(intro, shown())
        assertFalse(router.canGoBack)

        val error = Fragment()
        router.navigate(ShowFragmentCommand(error, "ERROR_SCREEN"))
        assertSame(error, shown())
        assertSame(error, activity.supportFragmentManager.findFragmentByTag("ERROR_SCREEN"))
    }

    @Test
    fun backOnTheFirstScreenClosesTheFlowOnlyWhenAsked() {
        router.navigateBack(false)
        assertFalse(activity.isFinishing)
        router.navigateBack(true)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
