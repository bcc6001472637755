package ru.telvolin.biometry.sdk.domain.entity.polling.status

/**
 * Groups of polling statuses; PollingSwitchMaps gives the first one its own case.
 */
enum class PollingStatusGroup {
    Polling,
}
