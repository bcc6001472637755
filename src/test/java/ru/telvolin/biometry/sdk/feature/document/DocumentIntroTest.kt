/*
 * Checks the document intro screen for each selected document type, together with its tips sheet,
 * photo button and close icon. The selected document is put straight into
 * DomainStore.pollingState. The server only ever reports Empty, so every screen comes from the
 * test's own router.navigate calls with DocumentStep; the second page of that step is a bare
 * Fragment, which the photo button is expected to reach. One activity is reused for the passport,
 * the ID card and then no selection, and @After resets the polling state.
 */
package ru.telvolin.biometry.sdk.feature.document

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentType
import ru.telvolin.biometry.sdk.feature.document.intro.domain.SelectedDocument
import ru.telvolin.biometry.sdk.feature.document.intro.ui.DocumentIntroFragment
import ru.telvolin.biometry.sdk.feature.main.ui.MainFragment
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.navigation.FragmentFactory
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk

@RunWith(RobolectricTestRunner::class)
class DocumentIntroTest {

    // a status that opens no screen, so the polling loop does not race the test's own navigation
    private val server = standInServer("""[{"status": "Empty", "reads": 1000}]""")

    /** The document step: its intro, then the page a photo is taken on. */
    private class DocumentStep : FragmentFactory {
        override val count = 2
        // The intro sits at position 0 and a bare Fragment at 1, so moving on from the intro shows
        // up as that exact class.
        override fun createFragment(position: Int, args: Bundle?): Fragment = if (position == 0) DocumentIntroFragment() else Fragment()
    }

    @After
    fun clear() {
        server.stop()
        DomainStore.pollingState = PollingState()
    }

    @Test
    fun theIntroShowsTheTextsOfTheSelectedTypeAndItsButtonsMoveOn() {
        val activity = startSdk(server.baseUrl).get()
        // For each type the selection is replaced first and a new DocumentStep is navigated to, so
        // every pass builds a fresh intro.
        val shown = listOf(DocumentType.Passport, DocumentType.IdCard).map { type ->
            DomainStore.pollingState = PollingState(selectedDocument = SelectedDocument("RU", type))
            activity.router.navigate(DocumentStep())
            idle()
            idleUntil { activity.findViewById<View>(R.id.btnPhoto) != null && activity.screen() is DocumentIntroFragment }
            val image = activity.findViewById<ImageView>(R.id.iv_passport)!!.drawable
            Triple(activity.findViewById<TextView>(R.id.tv_main_title)!!.text.toString(),
                activity.findViewById<RecyclerView>(R.id.list_recommendations)!!.adapter!!.itemCount,
                image.intrinsicHeight > image.intrinsicWidth)
        }
        // Each triple holds the title, the number of inline recommendations and whether the image
        // is portrait. The passport gives 2 recommendations and a portrait image; the ID card
        // gives 2 and a landscape one.
        assertEquals(listOf(Triple("Сфотографируйте паспорт", 2, true), Triple("Сфотографируйте ID-карту", 2, false)), shown)

        activity.findViewById<View>(R.id.btn_show_recommends)!!.performClick()
        idle()
        val tips = activity.supportFragmentManager.findFragmentByTag("BottomSheetContainer") as DialogFragment
        // The tips sheet opened from the last intro shown, the ID card, holds three items, one
        // more than the inline list.
        assertEquals(3, tips.requireView().findViewById<RecyclerView>(R.id.sbl_items)!!.adapter!!.itemCount)
        tips.dismissNow()

        activity.findViewById<View>(R.id.btnPhoto)!!.performClick()
        idleUntil { activity.screen() !is DocumentIntroFragment }
        // Comparing the exact class tells DocumentStep's bare page apart from any Fragment
        // subclass.
        assertEquals(Fragment::class.java, activity.screen()!!.javaClass)

        // with no document chosen, the intro and its tips show no tips
        DomainStore.pollingState = PollingState()
        activity.router.navigate(DocumentStep())
        // The wait also needs the toolbar, because its close icon is tapped further down.
        idleUntil { activity.screen() is DocumentIntroFragment && activity.findViewById<View>(R.id.toolbar) != null }
        idle()
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.list_recommendations)!!.adapter!!.itemCount)
        activity.findViewById<View>(R.id.btn_show_recommends)!!.performClick()
        idle()
        val none = activity.supportFragmentManager.findFragmentByTag("BottomSheetContainer") as DialogFragment
        assertEquals(0, none.requireView().findViewById<RecyclerView>(R.id.sbl_items)!!.adapter!!.itemCount)
        (activity.screen() as DocumentIntroFragment).binding!!.toolbar.binding.closeIcon.performClick()
        // Closing the intro leads to the main screen, not to the bare page of the step.
        idleUntil { activity.screen() is MainFragment }
        assertTrue(activity.screen() is MainFragment)
    }
}
