/*
 * Checks under Robolectric that the SDK's base error screen fills its views from the argument
 * bundle, sends its two buttons to overridable hooks, and finishes the host activity as cancelled
 * when closed. Each test adds a fragment to one themed activity through show, which commits at
 * once and drains the main looper before the binding is read. BioSdkDi.delegate is process-wide,
 * so it is cleared after every test.
 */
package ru.telvolin.biometry.sdk.base

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.DiDelegate
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.SdkSettings
import ru.telvolin.biometry.sdk.databinding.ErrorScreenBinding
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.view.sdkThemedActivity

@RunWith(RobolectricTestRunner::class)
class ErrorScreenTest {

    private val activity = sdkThemedActivity()

    /**
     * Records the hook each button reaches, in click order, so the test can assert both which
     * hooks ran and in what sequence.
     */
    class RecordingErrorScreen : BaseFragment() {
        val calls = ArrayList<String>()
        override fun onPrimaryAction() { calls += "primary" }
        override fun startPassportRetry() { calls += "secondary" }
    }

    /**
     * commitNow attaches the view synchronously, and idling the looper runs any work the screen
     * posts; binding exists only once the view does, hence the non-null assertion.
     */
    private fun show(screen: BaseFragment): ErrorScreenBinding {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return screen.binding!!
    }

    @After
    fun clear() {
        // Resets the global delegate installed by closeEndsTheFlowAsCancelled so that it cannot
        // leak into later tests in the same process.
        BioSdkDi.delegate = null
    }

    @Test
    fun showsItsArgumentsAndTheButtonsCallTheirHooks() {
        // A tips array with no plain description should hide the description view and list the
        // array's three entries, while arg_secondary_button_title supplies the second button's
        // text.
        val screen = RecordingErrorScreen().apply {
            arguments = bundleOf(
                "arg_title" to R.string.sdk_bio_recognize_error_title,
                "arg_details" to R.array.sdk_bio_passport_error_tips,
                "arg_show_button" to true,
                "arg_icon_attr" to R.attr.sdkBioIcError,
                "arg_secondary_button_title" to R.string.sdk_bio_error_button_retry_document,
            )
        }
        val binding = show(screen)
        assertEquals("Не удалось распознать документ", binding.tvTitle.text.toString())
        assertEquals(View.GONE, binding.tvDescription.visibility)
        assertEquals(3, binding.sblItems.adapter!!.itemCount)
        assertNotNull(binding.ivIcon.drawable)
        assertEquals("Выбрать другой документ", binding.btnRetrySecondary.text.toString())
        binding.btnRetry.performClick()
        binding.btnRetrySecondary.performClick()
        assertEquals(listOf("primary", "secondary"), screen.calls)
    }

    @Test
    fun aPlainErrorScreenShowsTitleStringAndDescriptionWithoutButtons() {
        // The screen is built by createErrorScreen, then gets arg_title_string added; the test
        // expects the string title to win over the title resource, the second resource to show as
        // the description, and both buttons to be hidden.
        val screen = createErrorScreen(ErrorScreenArgs(R.string.sdk_bio_recognize_error_title, R.string.sdk_bio_error_button_retry_document, R.attr.sdkBioIcError))
        screen.requireArguments().putString("arg_title_string", "Паспорт РФ")
        val binding = show(screen)
        assertEquals("Паспорт РФ", binding.tvTitle.text.toString())
        assertEquals("Выбрать другой документ", binding.tvDescription.text.toString())
        assertEquals(View.GONE, binding.sblItems.visibility)
        assertEquals(View.GONE, binding.btnRetry.visibility)
        assertEquals(View.GONE, binding.btnRetrySecondary.visibility)
    }

    @Test
    fun closeEndsTheFlowAsCancelled() {
        // Closing goes through the DI delegate's navigator, so one is installed over this same
        // activity, letting its finish and result code be observed.
        BioSdkDi.delegate = DiDelegate(SdkSettings("http://localhost/"), MainNavigator(activity, android.R.id.content))
        val binding = show(BaseFragment())
        binding.toolbar.binding.closeIcon.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
