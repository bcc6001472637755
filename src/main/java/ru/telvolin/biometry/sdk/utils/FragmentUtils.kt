package ru.telvolin.biometry.sdk.utils

import androidx.fragment.app.Fragment

import kotlinx.coroutines.delay

import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.ErrorScreenArgs
import ru.telvolin.biometry.sdk.base.createErrorScreen
import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator

object FragmentUtils {

    /**
     * Asks the server for its status every [intervalMs] until [until] accepts it; while [router]
     * is busy no status is asked for.
     */
    suspend fun awaitStatus(router: MainNavigator, intervalMs: Long, until: (PollingStatus?) -> Boolean) {
        val repository = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.component().biometryRepository
        while (true) {
            delay(intervalMs)
            if (router.isBusy) continue
            if (until(PollingStatus.fromStatus(repository.getIdentificationsState()?.status))) return
        }
    }

    /**
     * The common error screen; [error] is not shown.
     */
    fun createErrorFragment(error: Any?): Fragment = createErrorScreen(
        ErrorScreenArgs(R.string.sdk_bio_error_common_title, R.string.sdk_bio_error_common_description, R.attr.sdkBioIcError)
    )

    /**
     * [fragment], which must be a Fragment, as the screen to show.
     */
    fun asFragment(fragment: Any?): Fragment = fragment as Fragment

    /**
     * The screen the SDK's navigator shows now.
     */
    fun current(): Fragment =
        requireNotNull(requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.mainNavigator().current) { "No screen is shown" }
}
