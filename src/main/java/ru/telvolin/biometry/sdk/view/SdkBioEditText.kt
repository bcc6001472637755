package ru.telvolin.biometry.sdk.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import ru.telvolin.biometry.sdk.R

/**
 * A text field with an optional label above it. The error state marks the field (activated state
 * of its background) and colours the label.
 */
class SdkBioEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = BioEditTextStyles.styleAttr,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context)
    private val labelColors: ColorStateList = label.textColors
    private val errorColor: Int

    val editText: EditText = EditText(context)

    var text: String?
        get() = editText.text?.toString()
        set(value) = editText.setText(value)

    /** False makes the field a button-like one: it takes no focus. D-pad focus leaves touches to the click listener. */
    var enableDpadFocus: Boolean = true
        set(value) {
            field = value
            editText.isFocusable = value
            editText.isCursorVisible = value
        }

    init {
        orientation = VERTICAL
        val styled = context.obtainStyledAttributes(attrs, R.styleable.SdkBioEditText, defStyleAttr, BioEditTextStyles.styleRes)
        errorColor = styled.getColor(R.styleable.SdkBioEditText_sdkBioErrorColor, Color.RED)
        editText.hint = styled.getString(R.styleable.SdkBioEditText_android_hint)
        editText.inputType = styled.getInt(R.styleable.SdkBioEditText_android_inputType, editText.inputType)
        styled.recycle()
        label.visibility = GONE
        editText.setBackgroundResource(R.drawable.sdk_bio_edit_text_bg)
        val padding = (12 * resources.displayMetrics.density).toInt()
        editText.setPadding(padding, padding, padding, padding)
        addView(label)
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTopLabel(text: String) {
        label.text = text
        label.visibility = VISIBLE
    }

    fun showError() {
        editText.isActivated = true
        label.setTextColor(errorColor)
    }

    fun hideError() {
        editText.isActivated = false
        label.setTextColor(labelColors)
    }

    /** A disabled field takes no typing, but a tap still runs its click listener (a picker field). */
    override fun setEnabled(enabled: Boolean) {
        editText.isEnabled = enabled
    }

    override fun onInterceptTouchEvent(event: MotionEvent) = !editText.isEnabled

    /** A click on the field itself counts as a click on this view. */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        editText.setOnClickListener(listener?.let { OnClickListener { listener.onClick(this) } })
    }
}
