package ru.telvolin.biometry.sdk.feature.document.ml

/**
 * How the document lies in the camera frame: a passport spread stands upright, cards lie across.
 */
enum class DocumentOrientation {
    VERTICAL,
    HORIZONTAL,
}
