/*
 * Supplies a new PassportIntroFragment each time it is invoked, as the first step of the Russian
 * passport flow.
 */
package ru.telvolin.biometry.sdk.feature.passport.navigation

import androidx.fragment.app.Fragment
import ru.telvolin.biometry.sdk.feature.passport.ui.intro.PassportIntroFragment

internal object PassportIntroFactory : () -> Fragment {
    override fun invoke(): Fragment {
        return PassportIntroFragment()
    }
}
