/*
 * Builds a PassportCameraFragment each time it is invoked and passes the innEnabled flag given at
 * construction in its arguments under the key "INN".
 */
package ru.telvolin.biometry.sdk.feature.passport.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.telvolin.biometry.sdk.feature.passport.ui.camera.PassportCameraFragment

internal class PassportCameraFactory(
    private val innEnabled: Boolean,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return PassportCameraFragment().apply {
            arguments = bundleOf(
                "INN" to innEnabled,
            )
        }
    }
}
