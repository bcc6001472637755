/*
 * Supplies a new DocumentIntroFragment each time it is invoked, as the first step of the generic
 * document flow.
 */
package ru.telvolin.biometry.sdk.feature.passport.navigation

import androidx.fragment.app.Fragment
import ru.telvolin.biometry.sdk.feature.document.intro.ui.DocumentIntroFragment

internal object DocumentIntroFactory : () -> Fragment {
    override fun invoke(): Fragment {
        return DocumentIntroFragment()
    }
}
