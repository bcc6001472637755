/*
 * Runs the document result screens against a local test server and fires each click listener kind
 * directly, checking the fragment, dialog, request or finish that follows. The INPUT design shows
 * a DocumentResultFragment with its own binding, and the FLAT design shows a DocumentResultDialog
 * bound through LayoutBinding. After every test the server is stopped and the shared polling state
 * is reset.
 */
package app.clicks

import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.biometry.sdk.PassportValidationScreenDesign
import ru.telvolin.biometry.sdk.databinding.LayoutBinding
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.feature.document.idle
import ru.telvolin.biometry.sdk.feature.document.resultServer
import ru.telvolin.biometry.sdk.feature.document.screen
import ru.telvolin.biometry.sdk.feature.document.startWith
import ru.telvolin.biometry.sdk.feature.documentResult.ui.DocumentResultDialog
import ru.telvolin.biometry.sdk.feature.documentResult.ui.DocumentResultFragment
import ru.telvolin.biometry.sdk.feature.documentResult.ui.EditInnFragment
import ru.telvolin.biometry.sdk.idleUntil
import stubserver.StandInServer

/** The document result screens' click listeners, each kind on its screen. */
@RunWith(RobolectricTestRunner::class)
class ClickListenersTest {

    private val server: StandInServer = resultServer(innDelayed = false)
    /**
     * This is the request line the server records for each confirm; the tests count it to tell one
     * confirm from two.
     */
    private val confirm = "POST identifications/document/confirm"

    @After
    fun clear() {
        server.stop()
        // DomainStore is global, so a fresh PollingState keeps one test's polling from reaching
        // the next.
        DomainStore.pollingState = PollingState()
    }

    @Test
    fun theInputScreensListenersConfirmEditShowTheInnInfoAndGoBack() {
        val activity = startWith(server, PassportValidationScreenDesign.INPUT, innRequired = true)
        // Waits until the fragment is shown and its INN field holds 12 characters before any
        // click.
        idleUntil { (activity.screen() as? DocumentResultFragment)?.binding?.inn?.text?.length == 12 }
        val screen = activity.screen() as DocumentResultFragment
        val binding = screen.binding!!

        // Kind 1 on the edit button opens EditInnFragment as the screen's only child fragment.
        BindingClickListener(binding, screen, 1).onClick(binding.btnEditInn)
        idle()
        assertTrue(screen.childFragmentManager.fragments.single() is EditInnFragment)

        // Kind 0 of the result listener shows a DialogFragment under the BottomSheetContainer tag.
        ResultClickListener(screen, 0).onClick(binding.innInfo)
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("BottomSheetContainer") is DialogFragment)

        // Kind 0 sends exactly one confirm request; the count check below fails if the click sent
        // it twice.
        BindingClickListener(binding, screen, 0).onClick(binding.btnConfirm)
        idleUntil { confirm in server.received }
        assertEquals(1, server.received.count { it == confirm })

        ResultClickListener(screen, 1).onClick(binding.toolbar)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theFlatScreensListenersConfirmAndCancel() {
        val activity = startWith(server, PassportValidationScreenDesign.FLAT, innRequired = false)
        idleUntil { (activity.screen() as? DocumentResultDialog)?.view != null }
        val dialog = activity.screen() as DocumentResultDialog
        val binding = LayoutBinding.bind(dialog.requireView())

        // Both listener types, each with its confirm kind, send a request, so the server sees two
        // in total.
        BindingOwnerClickListener(binding, dialog, 0).onClick(binding.btnConfirm)
        OwnerClickListener(dialog, 1).onClick(binding.btnConfirm)
        idleUntil { server.received.count { it == confirm } == 2 }
        assertEquals(2, server.received.count { it == confirm })

        // Kind 1 of the binding-owner listener finishes the activity; the later OwnerClickListener
        // kind 0 leaves it finishing.
        BindingOwnerClickListener(binding, dialog, 1).onClick(binding.btnCancel)
        assertTrue(activity.isFinishing)
        OwnerClickListener(dialog, 0).onClick(binding.btnCancel)
        assertTrue(activity.isFinishing)
    }
}
