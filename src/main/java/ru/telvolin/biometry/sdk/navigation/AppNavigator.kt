package ru.telvolin.biometry.sdk.navigation

import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator

/**
 * A navigator the screens are given; the SDK's one is [MainNavigator].
 */
interface AppNavigator

/**
 * The activity that hosts the SDK's screens.
 */
interface AppNavigatorHost {
    val router: MainNavigator
}
