package ru.telvolin.biometry.sdk.ml.util

/**
 * Состояние экспоненциального фильтра одной координаты. The smoothing coefficient [coefficient]
 * (any positive value: a larger one follows the input faster) gives the weight [alpha] of a new
 * value, coefficient / (1 + coefficient), which stays between 0 and 1, so that the earlier values
 * fade ([decay] = 1 - alpha) and the output settles on a point that holds still.
 */
class FilterState(coefficient: Float) {
    var alpha = coefficient / (1 + coefficient)
    var decay = 1 - alpha
    var smoothed = 0f
    var decayProduct = decay
}
