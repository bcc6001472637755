package ru.telvolin.biometry.sdk.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.transform

/**
 * Emits at most one value per [periodMs]: the first at once, then the latest of each period.
 */
fun <T> Flow<T>.throttle(periodMs: Long): Flow<T> = conflate().transform {
    emit(it)
    delay(periodMs)
}
