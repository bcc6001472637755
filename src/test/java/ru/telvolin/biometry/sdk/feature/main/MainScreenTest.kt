package ru.telvolin.biometry.sdk.feature.main

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.feature.main.ui.MainFragment
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val server = standInServer(
        """[{"status": "Main", "await": "POST identifications/choice"}, {"status": "Selfie", "reads": 1000}]""",
        """, "steps_names": ["Selfie", "Passport", "Unknown", "Address"], "documentsEnabled": true"""
    )

    @After
    fun stop() = server.stop()

    @Test
    fun stepsScreenListsTheServersStepsAndStartMovesTheServerOn() {
        // DomainStore outlives a test in this process; clearing steps makes the rows come from
        // this server's state.
        DomainStore.steps = null
        val activity = startSdk(server.baseUrl).get()
        // The polling loop opens the steps screen for the Main status, with the steps of the state.
        idleUntil { activity.router.current is MainFragment }
        // Lays the rows out, since childCount and getChildAt only see laid-out children.
        shadowOf(Looper.getMainLooper()).idle()

        val rows = activity.findViewById<RecyclerView>(R.id.rv_steps)!!
        val titles = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_title)!!.text.toString() }
        assertEquals(listOf("Селфи", "Фото документа", "Адрес"), titles)
        // Unknown is dropped, so Address is the third row and its caption counts 3.
        assertEquals("Шаг 3", rows.getChildAt(2).findViewById<TextView>(R.id.tv_caption)!!.text.toString())
        assertNotNull(rows.getChildAt(0).findViewById<AppCompatImageView>(R.id.iv_icon)!!.drawable)

        activity.findViewById<android.view.View>(R.id.btn_start)!!.performClick()
        idleUntil { server.status == "Selfie" }
        assertEquals("Selfie", server.status)
    }
}
