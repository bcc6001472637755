package ru.telvolin.biometry.sdk.feature.main.navigation

import androidx.fragment.app.Fragment

/**
 * Shows [fragment] in the SDK's container, under [tag].
 */
class ShowFragmentCommand(val fragment: Fragment, val tag: String?) : NavigationKey()
