/*
 * Puts the passport error screen in the SDK container and checks its buttons and tips. The step
 * fragment built with button arguments posts passport/load from the main retry and passport/retry
 * from the secondary one, and close finishes the activity. The tips from showPassportErrorScreen
 * follow the document in DomainStore.pollingState, which stop() resets because the store is
 * shared.
 */
package ru.telvolin.biometry.sdk.feature.passport.navigation

import ru.telvolin.biometry.sdk.feature.document.intro.domain.SelectedDocument
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import android.os.Looper
import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.databinding.ErrorScreenBinding
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentType
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import ru.telvolin.biometry.sdk.view.TextItemAdapter

@RunWith(RobolectricTestRunner::class)
class PassportErrorScreensTest {

    private val server = standInServer("""[{"status": "Empty", "reads": 1000}]""")

    @After
    fun stop() {
        server.stop()
        DomainStore.pollingState = PollingState()
    }

    private fun BiometryActivity.screen(): ErrorScreenBinding {
        shadowOf(Looper.getMainLooper()).idle()
        // Drains pending transactions first, so the fragment just navigated to is the one whose
        // binding is read.
        val screen = supportFragmentManager.findFragmentById(R.id.sdk_bio_container) as ru.telvolin.biometry.sdk.base.BaseFragment
        return screen.binding!!
    }

    @Test
    fun retryPassportRetryDocumentAndCloseEachDoTheirCall() {
        val activity = startSdk(server.baseUrl).get()
        val step = PassportStepFragment().apply {
            // The arguments ask for the button and give the secondary button the retry-document
            // title.
            arguments = bundleOf("arg_show_button" to true, "arg_secondary_button_title" to R.string.sdk_bio_error_button_retry_document)
        }
        activity.router.navigate(ShowFragmentCommand(step, null))
        val binding = activity.screen()

        binding.btnRetry.performClick()
        // Each click's request is awaited before the next click, so the filtered list shows their
        // order.
        idleUntil { "POST identifications/passport/load" in server.received }
        binding.btnRetrySecondary.performClick()
        idleUntil { "POST identifications/passport/retry" in server.received }
        assertEquals(
            listOf("POST identifications/passport/load", "POST identifications/passport/retry"),
            server.received.filter { "passport" in it },
        )
        // The toolbar close finishes the activity at once, with no idling.
        binding.toolbar.binding.closeIcon.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun passportErrorScreenShowsTheTipsOfTheChosenDocument() {
        val activity = startSdk(server.baseUrl).get()
        fun firstTip() = (activity.screen().sblItems.adapter as TextItemAdapter).items[0]
        // With no document chosen, the first tip speaks of an identity document; choosing the
        // Russian passport turns it to a passport.
        activity.router.showPassportErrorScreen()
        assertEquals("Положите удостоверение на ровную поверхность", firstTip())

        DomainStore.pollingState = PollingState(selectedDocument = SelectedDocument("rus", DocumentType.Passport))
        activity.router.showPassportErrorScreen()
        assertEquals("Положите паспорт на ровную поверхность", firstTip())
        assertTrue(activity.screen().btnRetry.isShown)
    }
}
