package ru.telvolin.biometry.sdk.utils

import kotlinx.coroutines.delay

import ru.telvolin.biometry.sdk.navigation.AppNavigator
import ru.telvolin.biometry.sdk.navigation.NavigationHelper

object RetryLauncher {

    /**
     * Runs [block]; when it throws, waits [delayMs] and runs it once more. A second failure opens
     * the error screen on [navigator].
     */
    @JvmStatic
    suspend fun launchWithRetry(navigator: AppNavigator?, delayMs: Long, block: (() -> Unit)?) {
        if (runCatching { block?.invoke() }.isSuccess) return
        delay(delayMs)
        if (runCatching { block?.invoke() }.isFailure && navigator != null) {
            NavigationHelper.openFragment(navigator, FragmentUtils.createErrorFragment(null))
        }
    }
}
