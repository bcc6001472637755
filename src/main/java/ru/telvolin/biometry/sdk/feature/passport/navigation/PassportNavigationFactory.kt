/*
 * Chooses the sequence of screens for document capture from the document selected in DomainStore,
 * read on each invocation rather than at construction. Each entry is a fragment factory, and
 * innEnabled reaches only the passport camera step.
 */
package ru.telvolin.biometry.sdk.feature.passport.navigation

import androidx.fragment.app.Fragment
import ru.telvolin.biometry.sdk.domain.DomainStore

class PassportNavigationFactory(
    private val innEnabled: Boolean,
) : () -> List<() -> Fragment> {
    override fun invoke(): List<() -> Fragment> {
        val selectedDocument = DomainStore.pollingState.selectedDocument
        // Russian passports get the dedicated passport screens, everything else the generic document flow
        return if (selectedDocument?.countryCode == "rus" && selectedDocument.type.name == "Passport") {
            listOf(
                PassportIntroFactory,
                PassportCameraFactory(innEnabled),
            )
        } else {
            listOf(
                DocumentIntroFactory,
                DocumentCameraFactory,
            )
        }
    }
}
