package ru.telvolin.biometry.sdk.view.modalcard

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref

/**
 * Callback для управления слайдингом и фиксацией состояния BottomSheet.
 *
 * @property behavior Поведение BottomSheet, для которого устанавливается callback.
 * @property slideOffset Последнее смещение, полученное в onSlide.
 */
class BottomSheetSlideCallback
(
    val behavior: BottomSheetBehavior<*>,
    val slideOffset: Ref.FloatRef,
) : BottomSheetBehavior.BottomSheetCallback() {

    /** Запоминает смещение при слайде и скрывает sheet при полном сдвиге вниз. */
    override fun onSlide(bottomSheet: View, offset: Float) {
        // Stored for onStateChanged; the FloatRef is shared by all calls for one dialog.
        slideOffset.element = offset
        // In BottomSheetBehavior offsets run from -1 (hidden) through 0 (collapsed) to 1
        // (expanded); only the fully hidden position matches.
        if (offset == -1f) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * При переходе в SETTLING: если последнее смещение <= -0.2f, устанавливает HIDDEN,
     * иначе EXPANDED.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_SETTLING) {
            // Released at -0.15 the sheet expands; at -0.25 it hides.
            behavior.state =
                if (slideOffset.element <= -0.2f) BottomSheetBehavior.STATE_HIDDEN
                else BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
