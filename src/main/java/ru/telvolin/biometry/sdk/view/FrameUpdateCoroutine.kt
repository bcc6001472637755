package ru.telvolin.biometry.sdk.view

import kotlinx.coroutines.flow.collectLatest
import ru.telvolin.biometry.sdk.utils.throttle

/**
 * Suspends until the flow completes or the caller is cancelled; collectLatest cancels an
 * unfinished body when a newer event arrives.
 */
suspend fun frameUpdateCoroutine(frame: SdkBioPassportFrame) {
    // Обрабатываем события обновления рамки с интервалом 200 мс.
    frame.updateEvents.throttle(200).collectLatest(frameUpdateBody(frame))
}
