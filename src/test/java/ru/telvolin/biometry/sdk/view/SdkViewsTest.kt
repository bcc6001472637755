/*
 * Tests three SDK views, each in an SDK-themed activity. SdkBioButton's loader and
 * SdkBioEditText's text, error mark and click forwarding are checked directly. For
 * SdkBioPassportFrameView the checks cover its frame rect, ratio, titles and state switching. The
 * frame view publishes its rect through a LiveData observed for the whole test. idle runs pending
 * main-looper work so that layout and animations settle before each assertion.
 */
package ru.telvolin.biometry.sdk.view

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SdkViewsTest {

    private val activity = sdkThemedActivity()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun buttonLoaderHidesTheTextAndBlocksTapsUntilItStops() {
        val button = SdkBioButton(activity).apply { text = "Далее" }
        var taps = 0
        button.setOnClick { taps++ }
        button.enableLoader()
        // A second enableLoader must not stop disableLoader from bringing back the original text.
        button.enableLoader()
        assertEquals("", button.text.toString())
        assertNotNull(button.foreground)
        // While loading, performClick returns false and the tap is not counted.
        assertFalse(button.performClick())
        button.disableLoader()
        assertEquals("Далее", button.text.toString())
        assertNull(button.foreground)
        assertTrue(button.performClick())
        assertEquals(1, taps)
    }

    @Test
    fun editTextKeepsItsTextAndMarksAnError() {
        val field = SdkBioEditText(activity)
        field.text = "123456789012"
        // The wrapper's text setter writes into the inner editText.
        assertEquals("123456789012", field.editText.text.toString())
        field.showError()
        // An error is marked through the inner field's activated state.
        assertTrue(field.editText.isActivated)
        field.hideError()
        assertFalse(field.editText.isActivated)
        field.isEnabled = false
        assertFalse(field.editText.isEnabled)
        var clicks = 0
        // A click on the inner field reaches the listener with the wrapper as its argument.
        field.setOnClick { clicks++; assertTrue(it === field) }
        field.editText.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun passportFrameShowsItsStateTextsAndPublishesItsRect() {
        val frameView = SdkBioPassportFrameView(activity)
        activity.setContentView(frameView, ViewGroup.LayoutParams(1000, 1600))
        var observed: Rect? = null
        frameView.getFrameRect().observeForever { observed = it }
        idle()
        val frame = frameView.binding.passportFrame
        // 16 dp padding at density 1: a passport page 968 px wide, centred.
        val width = 1000 - 2 * 16
        val height = width * 88f / 125f
        // The height is 968 * 88 / 125, about 681.5, so the rect runs from y 459 to 1141. The top
        // is 459.3 cut to 459, and the bottom is 1140.7 cut to 1140, plus 1.
        assertEquals(Rect(16, ((1600 - height) / 2).toInt(), 984, ((1600 + height) / 2).toInt() + 1), observed)
        frameView.setRatio(1f)
        idle()
        // Ratio 1 makes the frame square, 968 high.
        assertEquals(968, observed!!.height())
        // The progress view is sized to the frame's width.
        assertEquals(observed!!.width(), frameView.binding.frameProgress.layoutParams.width)

        frameView.setTitle("Поместите паспорт в рамку", "Без бликов")
        assertEquals("Поместите паспорт в рамку", frame.title)
        assertEquals("Без бликов", frame.subtitle)

        // ViewActionTwo shows the progress and hides the frame. ViewActionThree hides the progress
        // and shows the success image. ViewActionOne hides the success image and brings the frame
        // back.
        frameView.setState(ViewActionTwo)
        idle()
        assertEquals(View.VISIBLE, frameView.binding.frameProgress.visibility)
        assertFalse(frame.isFrameVisible)
        frameView.setState(ViewActionThree)
        assertEquals(View.GONE, frameView.binding.frameProgress.visibility)
        assertEquals(View.VISIBLE, frameView.binding.ivSuccess.visibility)
        frameView.setState(ViewActionOne)
        idle()
        assertEquals(View.GONE, frameView.binding.ivSuccess.visibility)
        assertTrue(frame.isFrameVisible)
    }
}
