/*
 * Wraps the inflated passport frame layout and pushes every setting into binding.passportFrame.
 * Title, drawable and active state are followed by update, while construction, ratio and padding
 * go through listenForFrameRect. That method recomputes the frame, attaches a
 * FrameRectLayoutListener and requests a layout; rectData is the LiveData that getFrameRect and
 * observeFrameRect read. setState switches the progress and success views and shows the frame only
 * in ViewActionOne. applyRect lets callers place a child onto a given rectangle.
 */
package ru.telvolin.biometry.sdk.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
import ru.telvolin.biometry.sdk.databinding.SdkBioPassportFrameBinding

/**
 * The camera screen's document frame ([SdkBioPassportFrame]) with a progress and a success icon
 * laid over the frame's rectangle. Each layout of the frame publishes that rectangle in [rectData].
 */
class SdkBioPassportFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Initialised before the init block below, since Kotlin runs initialisers in declaration
     * order, so listenForFrameRect can already reach passportFrame.
     */
    val binding: SdkBioPassportFrameBinding = SdkBioPassportFrameBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Public and mutable; being LiveData, it hands its latest value to each newly added observer.
     */
    val rectData = MutableLiveData<Rect>()

    /**
     * Reads straight from the frame; setting it also calls update so the frame reflects the new
     * state.
     */
    var isActive: Boolean
        get() = binding.passportFrame.isActive
        set(value) {
            binding.passportFrame.isActive = value
            binding.passportFrame.update()
        }

    /**
     * Runs once binding exists, so a layout listener for the first frame rectangle is registered
     * without any setter call.
     */
    init {
        listenForFrameRect()
    }

    fun getFrameRect(): LiveData<Rect> = rectData

    /** Hands each published frame rectangle to [listener] until the caller is cancelled. */
    suspend fun observeFrameRect(listener: (Rect) -> Unit): Nothing = withContext(Dispatchers.Main) {
        // observeForever ignores lifecycles, so only the removal in finally stops delivery.
        // LiveData requires both calls on the main thread, which withContext(Dispatchers.Main)
        // provides. awaitCancellation never returns normally, which is why the result type is
        // Nothing.
        val observer = Observer<Rect> { listener(it) }
        rectData.observeForever(observer)
        try {
            awaitCancellation()
        } finally {
            rectData.removeObserver(observer)
        }
    }

    /** Lays [view] over [rect] (this view's coordinates). */
    fun applyRect(view: View, rect: Rect) {
        // The cast requires view to be a direct child of this FrameLayout. Margins with TOP|START
        // gravity put its top-left corner at the rectangle's corner; for example, Rect(20, 100,
        // 300, 280) gives a 280×180 view at margins (20, 100).
        val params = view.layoutParams as LayoutParams
        params.width = rect.width()
        params.height = rect.height()
        params.leftMargin = rect.left
        params.topMargin = rect.top
        params.gravity = Gravity.TOP or Gravity.START
        view.layoutParams = params
    }

    fun updateLayout() {
        binding.passportFrame.update()
    }

    /**
     * ViewActionOne hides both overlays and ViewActionTwo shows only the progress. ViewActionThree
     * hides the progress and hands the success icon to ShowSuccessImageAction. clearAnimation
     * stops any running success animation before the icon is hidden.
     */
    fun setState(state: ViewLambda) {
        when (state) {
            ViewActionOne -> {
                binding.frameProgress.visibility = GONE
                binding.ivSuccess.clearAnimation()
                binding.ivSuccess.visibility = GONE
            }
            ViewActionTwo -> {
                binding.frameProgress.visibility = VISIBLE
                binding.ivSuccess.clearAnimation()
                binding.ivSuccess.visibility = GONE
            }
            ViewActionThree -> {
                binding.frameProgress.visibility = GONE
                ShowSuccessImageAction(binding).invoke()
            }
        }
        // True only for ViewActionOne, so the frame is hidden while progress or success shows.
        binding.passportFrame.frameVisibility.value = state == ViewActionOne
        // A new listener is added on every call, and requestLayout makes sure a layout pass
        // follows for it to act on.
        binding.passportFrame.viewTreeObserver.addOnGlobalLayoutListener(FrameProgressLayoutListener(binding.passportFrame, this))
        requestLayout()
    }

    fun setTitle(title: String, subtitle: String) {
        binding.passportFrame.title = title
        binding.passportFrame.subtitle = subtitle
        binding.passportFrame.update()
    }

    /**
     * Ratio and padding change the frame's geometry, so they go through listenForFrameRect rather
     * than a plain update.
     */
    fun setRatio(ratio: Float) {
        binding.passportFrame.ratio = ratio
        listenForFrameRect()
    }

    fun setDrawable(@DrawableRes drawable: Int) {
        // mutate gives this frame its own drawable state, so tinting or alpha changes made on it
        // do not leak to other users of the same resource.
        binding.passportFrame.drawable = ContextCompat.getDrawable(context, drawable)?.mutate()
        binding.passportFrame.update()
    }

    fun setFramePadding(padding: Int) {
        binding.passportFrame.framePadding = padding
        listenForFrameRect()
    }

    /** Recomputes the frame and publishes it at the next layout. */
    private fun listenForFrameRect() {
        // Recompute first, then register the listener and request a layout, so that layout pass
        // sees the new rectangle.
        binding.passportFrame.updateFrameRect()
        binding.passportFrame.viewTreeObserver.addOnGlobalLayoutListener(FrameRectLayoutListener(binding.passportFrame, this))
        requestLayout()
    }
}
