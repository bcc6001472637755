/*
 * Shows ModalCardFragment in an SDK-themed activity as a bottom-sheet dialog. The tests check the
 * opening state, the texts, the primary button, swipe-to-dismiss and that only one card stays per
 * tag. They call BottomSheetSlideCallback directly, taken by reflection from the behavior's
 * private callbacks list. After each show or swipe they idle the main looper so that fragment
 * transactions and state changes finish.
 */
package ru.telvolin.biometry.sdk.view

import android.os.Looper
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.view.modalcard.BottomSheetSlideCallback
import ru.telvolin.biometry.sdk.view.modalcard.ModalCardDialogFragment
import ru.telvolin.biometry.sdk.view.modalcard.ModalCardFragment
import ru.telvolin.biometry.sdk.view.modalcard.enums.ModalCardType
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ModalCardTest {

    private val activity = sdkThemedActivity()

    /**
     * Every card has the same type and texts; only onCancel and onPrimary differ between tests.
     */
    private fun card(onCancel: () -> Unit = {}, onPrimary: (View) -> Unit = {}) =
        ModalCardFragment(onCancel, ModalCardType.ERROR, "Ошибка", "Адрес не найден", "Повторить", onPrimary, "Закрыть", {})

    /**
     * Runs the main-looper tasks that fall due within the next 2 seconds.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun sheetOf(card: ModalCardDialogFragment): View =
        card.dialog!!.findViewById(com.google.android.material.R.id.design_bottom_sheet)!!

    /**
     * The field is private, so it is read by reflection. single() fails unless exactly one
     * BottomSheetSlideCallback is registered.
     */
    private fun slideCallbackOf(behavior: BottomSheetBehavior<*>): BottomSheetSlideCallback =
        BottomSheetBehavior::class.java.getDeclaredField("callbacks").apply { isAccessible = true }
            .get(behavior).let { it as List<*> }.filterIsInstance<BottomSheetSlideCallback>().single()

    @Test
    fun cardIsShownExpandedWithItsTextsAndASwipePastTheThresholdHidesIt() {
        var cancelled = false
        var clicked = 0
        val card = card(onCancel = { cancelled = true }, onPrimary = { clicked++ })
        card.show(activity.supportFragmentManager, "card")
        idle()
        val sheet = sheetOf(card)
        val behavior = BottomSheetBehavior.from(sheet)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
        assertEquals("Адрес не найден", card.subtitleView!!.text)
        card.primaryButton!!.performClick()
        assertEquals(1, clicked)

        val callback = slideCallbackOf(behavior)
        // A slide offset of -0.1 followed by settling leaves the sheet expanded.
        callback.onSlide(sheet, -0.1f)
        callback.onStateChanged(sheet, BottomSheetBehavior.STATE_SETTLING)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)

        // At -0.3 the sheet hides, onCancel runs and the fragment is removed, so the hiding
        // threshold lies between 0.1 and 0.3.
        callback.onSlide(sheet, -0.3f)
        callback.onStateChanged(sheet, BottomSheetBehavior.STATE_SETTLING)
        idle()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, behavior.state)
        assertTrue(cancelled)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("card") == null)
    }

    @Test
    fun oneCardPerTag() {
        val first = card()
        val second = card()
        first.show(activity.supportFragmentManager, "card")
        idle()
        // Showing a second card under the same tag leaves only the second one in the manager.
        second.show(activity.supportFragmentManager, "card")
        idle()
        val cards = activity.supportFragmentManager.fragments.filter { it.tag == "card" }
        assertEquals(1, cards.size)
        assertSame(second, cards.single())
    }
}
