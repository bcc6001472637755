package ru.telvolin.biometry.sdk.view

/**
 * Измеряет ширину строки текста с использованием subtitlePaint рамки.
 */
class SubtitleWidthMeasurer(val frame: SdkBioPassportFrame) : (String) -> Int {
    override fun invoke(line: String): Int {
        // Fractional width is dropped, e.g. 120.9 px becomes 120.
        return frame.subtitlePaint.measureText(line).toInt()
    }
}
