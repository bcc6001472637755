package ru.telvolin.biometry.sdk.ml.util

/**
 * Экспоненциальное сглаживание координат точки
 * @param alpha коэффициент сглаживания
 */
class PointSmoother(val alpha: Float) {

    /**
     * This only counts calls to filter.
     */
    var updateCount = 0

    /**
     * Calls to filter needed before the output is taken as settled.
     */
    val warmUpCalls = 5

    /**
     * X and Y are smoothed independently with the same alpha.
     */
    private val filterX = FilterState(alpha)
    private val filterY = FilterState(alpha)

    /**
     * Возвращает результат работы фильтра
     *
     * @param value исходные данные
     * @param output результат работы фильтра
     */
    fun filter(value: FloatArray, output: FloatArray) {
        // поправка на смещение берётся по множителю до его обновления
        val smoothedX = filterX.alpha * value[0] + filterX.decay * filterX.smoothed
        val decayProductX = filterX.decayProduct
        filterX.decayProduct = decayProductX * filterX.decay
        filterX.smoothed = smoothedX
        // Dividing by one minus the accumulated decay removes the start-up pull toward the initial
        // smoothed value. As the product shrinks, the divisor approaches 1.
        output[0] = smoothedX / (1 - decayProductX)

        val smoothedY = filterY.alpha * value[1] + filterY.decay * filterY.smoothed
        val decayProductY = filterY.decayProduct
        filterY.decayProduct = decayProductY * filterY.decay
        filterY.smoothed = smoothedY
        output[1] = smoothedY / (1 - decayProductY)

        updateCount++
    }

    /**
     * Returns both coordinates to the start state and zeroes the call count.
     */
    fun reset() {
        for (state in arrayOf(filterX, filterY)) {
            state.smoothed = 0f
            state.decayProduct = state.decay
        }
        updateCount = 0
    }
}
