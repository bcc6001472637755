/*
 * Runs the SDK against a StandInServer whose scenario stays on the Address status until POST
 * identifications/address arrives and then reports Empty. openFormAndChoose puts an
 * AddressFragment over a plain page, types "ленина" and taps the first suggestion.
 * submitWhileServerIsDown stops the server so that the submit fails and the modal card appears.
 * One test then restarts the server on the same port and retries, while the other retries twice
 * against the stopped server and then closes the card.
 */
package ru.telvolin.biometry.sdk.feature.address

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.feature.address.ui.AddressFragment
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.navigation.FragmentFactory
import ru.telvolin.biometry.sdk.startSdk
import ru.telvolin.biometry.sdk.view.modalcard.ModalCardDialogFragment
import stubserver.StandInServer

/** The address form submits the chosen address; its error card retries and closes. */
@RunWith(RobolectricTestRunner::class)
class AddressFormTest {

    /**
     * The single address is the only suggestion the form is expected to list, and its fullAddress
     * is the text that choosing it puts in the field.
     */
    private val scenario = JsonParser.parseString(
        """{"steps": [{"status": "Address", "await": "POST identifications/address"}, {"status": "Empty", "reads": 1000}],
            "addresses": [{"shortAddress": "ул. Ленина, 5", "fullAddress": "Тверь, ул. Ленина, 5",
                "address": {"city": "Тверь", "region": "Тверская обл.", "street": "ул. Ленина", "house": "5"}}]}"""
    ).asJsonObject
    private var server = StandInServer(scenario).start()

    @After
    fun stop() = server.stop()

    /** A plain page, then the form on top of it. */
    private class FormStep : FragmentFactory {
        override val count = 2
        // Two pages: a bare Fragment at position 0 and the form at position 1.
        override fun createFragment(position: Int, args: Bundle?): Fragment = if (position == 0) Fragment() else AddressFragment()
    }

    private fun BiometryActivity.form(): AddressFragment {
        // Idling the main looper first commits pending fragment transactions before the container
        // is read; the cast throws if anything other than the form holds the container.
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentById(R.id.sdk_bio_container) as AddressFragment
    }

    /**
     * Returns null when no card is attached under that tag.
     */
    private fun AddressFragment.card() =
        childFragmentManager.findFragmentByTag("ru.telvolin.biometry.sdk.view.modalcard.d") as ModalCardDialogFragment?

    /** The form over a plain page, with the one suggestion for "ленина" chosen. */
    private fun openFormAndChoose(): Pair<BiometryActivity, AddressFragment> {
        val activity = startSdk(server.baseUrl).get()
        // the Address status opens the form; the test puts it over a plain page, which the card's Close does not go back to
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.sdk_bio_container) is AddressFragment }
        activity.form()
        activity.router.navigate(FormStep())
        activity.router.openPassportCamera(true)
        // The form is looked up again after the navigation, because the container may now hold a
        // different AddressFragment instance.
        val form = activity.form()
        val binding = form.binding!!
        binding.etAddress.editText.setText("ленина")
        // Moving the main looper's clock 400 ms forward runs the tasks that typing scheduled
        // within that time; the suggestions then arrive asynchronously, so the test still has to
        // wait for them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        idleUntil { binding.llSuggestions.childCount > 0 }
        binding.llSuggestions.getChildAt(0).performClick()
        // Choosing a suggestion fills the field with its fullAddress, not its shortAddress.
        assertEquals("Тверь, ул. Ленина, 5", binding.etAddress.text)
        return activity to form
    }

    private fun AddressFragment.submitWhileServerIsDown() {
        server.stop()
        // With the server stopped, the submit request fails and brings up the card; the button
        // text check then shows the button is back to its label.
        binding!!.submitButton.performClick()
        idleUntil { card()?.isVisible == true }
        assertEquals("Продолжить", binding!!.submitButton.text.toString())
    }

    @Test
    fun submitPostsTheChosenAddressAndTheErrorCardRetries() {
        val (activity, form) = openFormAndChoose()
        form.binding!!.etFlat.text = "12"
        form.submitWhileServerIsDown()

        // The new server reuses the old port and the same scenario, so it starts again at Address,
        // and the retried POST is the only request it records.
        server = StandInServer(scenario, server.port).start()
        form.card()!!.primaryButton!!.performClick()
        idleUntil { server.status == "Empty" }
        assertEquals(listOf("POST identifications/address"), server.received)
        assertTrue(activity.router.isBusy)
        // After a successful submit the button text is empty and the router stays busy, whereas
        // after a failure it shows "Продолжить" again.
        assertEquals("", form.binding!!.submitButton.text.toString())
    }

    @Test
    fun eachFailedSubmitShowsTheCardAgainAndItsCloseLeavesNoneOverTheForm() {
        val (activity, form) = openFormAndChoose()
        form.submitWhileServerIsDown()
        // Retry while the server is still down fails again: each time a card is up under its tag
        repeat(2) {
            val shown = form.card()!!
            shown.primaryButton!!.performClick()
            // The wait needs a card that is a new instance, not the one just tapped, so the old
            // card staying visible cannot satisfy it.
            idleUntil { form.card().let { it != null && it !== shown && it.isVisible } }
            assertTrue(form.card()!!.isVisible)
        }
        form.card()!!.secondaryButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(form.card())
        // Close removes the card and leaves the form itself in the container, not the plain page
        // beneath it.
        assertSame(form, activity.supportFragmentManager.findFragmentById(R.id.sdk_bio_container))
    }
}
