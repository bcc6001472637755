/*
 * Draws on top of a picture: a dim layer with an oval hole, the oval's outline, and word-wrapped
 * text under it. onSizeChanged fixes the oval from the view size. onDraw rebuilds the overlay
 * path, picks the outline colour from isActive and draws the text lines. Colours are read once
 * from the SdkBioFrame styleable in init; isActive and setText only invalidate, so the next draw
 * reads their current values.
 */
package ru.telvolin.biometry.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.telvolin.biometry.sdk.R

/**
 * The selfie frame: the picture dimmed around an oval for the face, the oval's outline (the active
 * colour once the face is right) and a text below the oval.
 */
class SdkBioSelfieFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = BioSelfieStyles.styleAttr,
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val frameColor: Int
    private val activeColor: Int
    private val oval = RectF()
    /**
     * EVEN_ODD turns the oval, added inside the full-view rectangle, into a hole, so only the area
     * outside the oval is dimmed.
     */
    private val overlayPath = Path().apply { fillType = Path.FillType.EVEN_ODD }
    private val overlayPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.sdk_bio_overlay) }
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
    }

    /** Paint of the text lines. */
    val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 16 * density
        textAlign = Paint.Align.CENTER
    }

    private var shownText = ""

    var isActive = false
        set(value) {
            field = value
            invalidate()
        }

    init {
        // Values the XML leaves out come from the default style attribute, then
        // BioSelfieStyles.styleRes, then light grey, green and white; recycle must come after the
        // last read.
        val styled = context.obtainStyledAttributes(attrs, R.styleable.SdkBioFrame, defStyleAttr, BioSelfieStyles.styleRes)
        frameColor = styled.getColor(R.styleable.SdkBioFrame_sdkBioFrameColor, Color.LTGRAY)
        activeColor = styled.getColor(R.styleable.SdkBioFrame_sdkBioFrameActiveColor, Color.GREEN)
        linePaint.color = styled.getColor(R.styleable.SdkBioFrame_sdkBioTextColor, Color.WHITE)
        styled.recycle()
    }

    fun setText(text: String) {
        shownText = text
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The oval is 70% of the width, 1.3 times as tall as it is wide, and centred. For w=1000
        // and h=2000 it is 700×910, spanning x 150..850 and y 545..1455; on a wide, short view it
        // can overflow the height.
        val ovalWidth = w * 0.7f
        val ovalHeight = ovalWidth * 1.3f
        oval.set((w - ovalWidth) / 2, (h - ovalHeight) / 2, (w + ovalWidth) / 2, (h + ovalHeight) / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        overlayPath.reset()
        overlayPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        overlayPath.addOval(oval, Path.Direction.CW)
        canvas.drawPath(overlayPath, overlayPaint)
        outlinePaint.color = if (isActive) activeColor else frameColor
        canvas.drawOval(oval, outlinePaint)
        // The first baseline sits 16dp below the oval. Subtracting ascent, which is negative, adds
        // the text's height above its baseline, so the first line's top clears that gap. Lines
        // wrap at 90% of the width, and each next baseline is one fontSpacing lower.
        var y = oval.bottom + 16 * density - linePaint.ascent()
        wrapLines(shownText, width * 0.9f, SelfieLineWidthMeasurer(this)).forEach {
            canvas.drawText(it, width / 2f, y, linePaint)
            y += linePaint.fontSpacing
        }
    }
}
