/*
 * Drives the passport intro screen against a scripted server whose only status is Empty. IntroStep
 * puts the PassportIntroFactory screen at position 0 and a bare Fragment at position 1, so the
 * photo button leads to a plain page and not to the camera. The test walks one path. It checks
 * that the footer is hidden and that the recommendations sheet lists the full tip array. It checks
 * that the photo button moves to the second page with a back entry kept, and that the close icon
 * of a newly opened intro returns to MainFragment.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.intro

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BottomSheetFactory
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.main.ui.MainFragment
import ru.telvolin.biometry.sdk.feature.passport.navigation.PassportIntroFactory
import ru.telvolin.biometry.sdk.navigation.FragmentFactory
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import ru.telvolin.biometry.sdk.view.SdkBioList
import ru.telvolin.biometry.sdk.view.TextItemAdapter

@RunWith(RobolectricTestRunner::class)
class PassportIntroTest {

    /**
     * One Empty status that allows 1000 reads, so the script does not move on while the test runs.
     */
    private val server = standInServer("""[{"status": "Empty", "reads": 1000}]""")

    @After
    fun stop() = server.stop()

    /** The passport step with a plain second page in place of the camera. */
    private class IntroStep : FragmentFactory {
        // Two pages, so position 1 exists for the photo button to move to; any position other than
        // 0 gets a plain Fragment.
        override val count = 2
        override fun createFragment(position: Int, args: Bundle?): Fragment = if (position == 0) PassportIntroFactory() else Fragment()
    }

    private fun BiometryActivity.shown(): Fragment? {
        // Navigation commits on the main looper, so the looper is drained before the container is
        // read; otherwise the previous screen could still be found there.
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentById(R.id.sdk_bio_container)
    }

    @Test
    fun introShowsTipsOpensTheCameraPageAndClosesToTheSteps() {
        val activity = startSdk(server.baseUrl).get()
        activity.router.navigate(IntroStep())
        val intro = activity.shown() as PassportIntroFragment
        val binding = intro.binding!!
        assertEquals(View.GONE, binding.tvFooter.visibility)

        binding.btnShowRecommends.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is found by the tag under which BottomSheetFactory adds it, not by container
        // id.
        val sheet = activity.supportFragmentManager.findFragmentByTag("BottomSheetContainer") as BottomSheetFactory.ListSheetFragment
        val tips = (sheet.requireView().findViewById<SdkBioList>(R.id.sbl_items)!!.adapter as TextItemAdapter).items
        assertEquals(activity.resources.getStringArray(R.array.sdk_bio_passport_intro_list_full).toList(), tips)
        // dismissNow removes the sheet at once, before the next click, rather than on a later
        // looper turn.
        sheet.dismissNow()

        binding.btnPhoto.performClick()
        assertTrue(activity.shown() !is PassportIntroFragment)
        // canGoBack shows that the router kept the intro as a back entry when the second page
        // opened.
        assertTrue(activity.router.canGoBack)

        // A fresh intro is opened so that the close icon is pressed on the intro itself; it leads
        // back to MainFragment rather than finishing the activity.
        activity.router.navigate(IntroStep())
        (activity.shown() as PassportIntroFragment).binding!!.toolbar.binding.closeIcon.performClick()
        assertTrue(activity.shown() is MainFragment)
    }
}
