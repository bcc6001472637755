package ru.telvolin.biometry.sdk.view

/**
 * Измеряет ширину строки текста с использованием titlePaint рамки.
 */
class FooterWidthMeasurer(val frame: SdkBioPassportFrame) : (String) -> Int {
    override fun invoke(line: String): Int {
        // Uses titlePaint as well; fractional pixels are truncated, not rounded.
        return frame.titlePaint.measureText(line).toInt()
    }
}
