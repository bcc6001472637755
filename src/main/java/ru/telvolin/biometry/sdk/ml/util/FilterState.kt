package ru.telvolin.biometry.sdk.ml.util

/**
 * Состояние экспоненциального фильтра одной координаты
 */
class FilterState(var alpha: Float) {
    var decay = 1 - alpha
    var smoothed = 0f
    var decayProduct = decay
}
