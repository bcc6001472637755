package ru.telvolin.biometry.sdk.view

/**
 * Измеряет ширину строки текста с использованием linePaint селфи-рамки.
 */
class SelfieLineWidthMeasurer(val frame: SdkBioSelfieFrame) : (String) -> Int {
    override fun invoke(line: String): Int {
        // Measures with linePaint of the selfie frame; result truncated toward zero.
        return frame.linePaint.measureText(line).toInt()
    }
}
