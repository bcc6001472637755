package ru.telvolin.biometry.sdk.view.modalcard

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.jvm.internal.Ref
import ru.telvolin.biometry.sdk.view.SdkBioButton

/**
 * Модальная карта в виде bottom sheet: при показе разворачивается, скрывается свайпом вниз,
 * может получить фон со скруглёнными углами.
 *
 * @see onCreate
 * @see onCreateDialog
 * @see configureBottomSheet
 */
open class ModalCardDialogFragment : BottomSheetDialogFragment() {

    val stateData = MutableLiveData<Any?>()
    val progressData = MutableLiveData<Any?>()
    val resultData = MutableLiveData<Any?>()

    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var primaryButton: SdkBioButton? = null
    var secondaryButton: SdkBioButton? = null
    var contentView: LinearLayout? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created in onCreateDialog to take effect.
        setStyle(STYLE_NO_TITLE, ru.telvolin.biometry.sdk.R.style.MTS_ModalCard_Dialog)
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment creates a BottomSheetDialog, so this cast holds.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // One offset holder per dialog, shared by every callback added to its sheet.
        val slideOffset = Ref.FloatRef()
        // The sheet view is looked up when the dialog is shown, once its content is in place.
        dialog.setOnShowListener { di -> configureBottomSheet(dialog, slideOffset, di) }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Window animations are set per dialog, after the view exists.
        dialog?.window?.setWindowAnimations(ru.telvolin.biometry.sdk.R.style.MTS_ModalCard_Animation)
    }

    final override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Показывает диалоговый фрагмент, удаляя существующий фрагмент с тем же тегом для предотвращения дубликатов.
     *
     * @param manager Менеджер фрагментов.
     * @param tag Тег для идентификации фрагмента.
     */
    final override fun show(manager: FragmentManager, tag: String?) {
        // Удаляем существующий фрагмент с таким же tag, чтобы избежать дубликатов
        val existingFragment = manager.findFragmentByTag(tag)
        // commit is asynchronous; the removal is queued before the transaction that super.show
        // creates.
        if (manager.findFragmentByTag(tag) != null && existingFragment != null) {
            manager.beginTransaction()
                .remove(existingFragment)
                .commit()
        }
        super.show(manager, tag)
    }

    /**
     * Добавляет к contentView слушатель layout, который после раскладки
     * ставит bg фоном contentView со скруглёнными углами.
     */
    fun applyBlurBackground(bg: Drawable?) {
        // The listener is not removed, so the background is redrawn after every global layout
        // pass.
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener {
            drawBlurredBackground(bg, this)
        }
    }

    companion object {
        /**
         * Находит bottom sheet диалога, разворачивает его и добавляет callback,
         * который по смещению при слайде решает, скрыть sheet или развернуть.
         *
         * @param dialog Диалог bottom sheet.
         * @param slideOffset Общая ссылка на последнее смещение слайда.
         * @param di DialogInterface, переданный в OnShowListener.
         */
        fun configureBottomSheet(dialog: BottomSheetDialog, slideOffset: Ref.FloatRef, di: DialogInterface) {
            // Throws if the dialog has no design_bottom_sheet view.
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Forces the expanded state on each show, skipping the collapsed peek state.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            val callback = BottomSheetSlideCallback(behavior, slideOffset)
            // Added on each show, so repeated shows add further callbacks.
            behavior.addBottomSheetCallback(callback)
        }

        /**
         * Рисует bg в bitmap размером contentView, скругляет углы (радиус 32dp)
         * и ставит результат фоном contentView.
         *
         * @param bg Исходный drawable; при null ничего не делается.
         * @param modalCardDialogFragment Фрагмент, к contentView и resources которого обращаемся.
         */
        fun drawBlurredBackground(bg: Drawable?, modalCardDialogFragment: ModalCardDialogFragment) {
            bg?.let { b ->

                // Исходный размер фона фрагмента
                val w = modalCardDialogFragment.contentView?.width ?: 0
                // Without contentView both sizes are 0; Bitmap.createBitmap throws
                // IllegalArgumentException for zero width or height.
                val h = modalCardDialogFragment.contentView?.height ?: 0

                // Создаём bitmap заданного размера и рисуем фон на bitmap
                val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                b.setBounds(0, 0, w, h)
                b.draw(canvas)

                // View, куда нужно поставить фон
                modalCardDialogFragment.contentView?.let {

                    // Радиус скругления: 32dp в пикселях, округлённый до целого.
                    val floatRadius = (32 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat()

                    val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                    val roundedCanvas = Canvas(result)

                    // Нарисовать скруглённый фон
                    val paint = Paint()
                    val rect = Rect(0, 0, bitmap.width, bitmap.height)
                    val rectF = RectF(rect)
                    paint.isAntiAlias = true
                    // The opaque round rect acts as a mask for the next draw.
                    roundedCanvas.drawRoundRect(rectF, floatRadius, floatRadius, paint)

                    // Наложить исходный bitmap с SRC_IN (получить скруглённый результат)
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    roundedCanvas.drawBitmap(bitmap, rect, rect, paint)

                    // Теперь фон — скруглённый bitmap (в Drawable)
                    it.background = BitmapDrawable(modalCardDialogFragment.resources, result)
                }
            }
        }

    }

}
