/*
 * Chooses the single screen shown after document processing. When DomainStore holds a polling
 * state, it builds the document result screen in the design chosen by settings: a fragment for
 * INPUT or a dialog for FLAT. Either one gets an INN-required flag in its arguments. With no
 * polling state, it falls back to the recognition result screen.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.telvolin.biometry.sdk.PassportValidationScreenDesign
import ru.telvolin.biometry.sdk.SdkSettings
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.feature.documentResult.ui.DocumentResultDialog
import ru.telvolin.biometry.sdk.feature.documentResult.ui.DocumentResultFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.result.RecognitionResultFragment
import ru.telvolin.biometry.sdk.navigation.FragmentFactory

/**
 * This key must match the literal "innRequired" that InnRequiredProvider reads back from the
 * fragment's arguments.
 */
private const val INN_REQUIRED_ARG = "innRequired"

class DocumentResultScreenFactory(private val settings: SdkSettings): FragmentFactory {
    /**
     * There is one page, and createFragment ignores both position and args.
     */
    override val count: Int = 1

    override fun createFragment(position: Int, args: Bundle?): Fragment {
        val pollingState = DomainStore.instance.pollingState
        // The flag is true only when all three conditions hold. For example, a state that exists
        // but is not ready yet gives false, even if settings require an INN.
        val innRequired = pollingState != null && pollingState.isReady() && settings.innRequired
        return pollingState
            ?.let {
                when (settings.screenDesign) {
                    PassportValidationScreenDesign.INPUT -> {
                        DocumentResultFragment().apply {
                            arguments = bundleOf(INN_REQUIRED_ARG to innRequired)
                        }
                    }

                    PassportValidationScreenDesign.FLAT -> {
                        DocumentResultDialog().apply {
                            arguments = bundleOf(INN_REQUIRED_ARG to innRequired)
                        }
                    }
                }
            }
            ?: RecognitionResultFragment()
    }
}
