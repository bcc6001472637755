package ru.telvolin.biometry.sdk.view

/**
 * Измеряет ширину строки текста с использованием titlePaint рамки.
 */
class TitleWidthMeasurer(val frame: SdkBioPassportFrame) : (String) -> Int {
    /**
     * toInt truncates, so a width of 57.8 px is reported as 57.
     */
    override fun invoke(line: String): Int {
        // measureText измеряет ширину строки.
        return frame.titlePaint.measureText(line).toInt()
    }
}
