package ru.telvolin.biometry.sdk.view

/**
 * Измеряет ширину строки текста с использованием titlePaint рамки.
 */
class HeaderWidthMeasurer(val frame: SdkBioPassportFrame) : (String) -> Int {
    override fun invoke(line: String): Int {
        // Uses titlePaint, so header widths match title widths after truncation.
        return frame.titlePaint.measureText(line).toInt()
    }
}
