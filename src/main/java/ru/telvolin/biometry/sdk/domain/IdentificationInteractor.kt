/*
 * Converts server identification state into the shared DomainStore polling state and turns each
 * polling status into a screen change on the router. updateState builds a new PollingState section
 * by section; any section the server left out keeps its value from the previous store snapshot.
 * handleStatus reads from that store when it builds the passport error screen, so updateState has
 * to run before a status is handled. An Empty status first waits in FragmentUtils.awaitStatus and
 * then goes to onResult on the IO dispatcher. hasDocumentTypeChoice works only from the stored
 * selection data.
 */
package ru.telvolin.biometry.sdk.domain

import android.os.Bundle
import data.BiometryApi
import biometry.service.BiometryRepository
import biometry.service.BiometryRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.telvolin.biometry.api.entity.state.ApiIdentificationState
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.SdkSettings
import ru.telvolin.biometry.sdk.domain.entity.mapper.mapTextList
import ru.telvolin.biometry.sdk.domain.entity.polling.state.ConfirmationField
import ru.telvolin.biometry.sdk.domain.entity.polling.state.DocumentConfirmation
import ru.telvolin.biometry.sdk.domain.entity.polling.state.FeatureError
import ru.telvolin.biometry.sdk.domain.entity.polling.state.OnboardingState
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PhotoCaptureState
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.domain.entity.polling.state.RecognitionFormData
import ru.telvolin.biometry.sdk.domain.entity.polling.state.SelectionState
import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus
import ru.telvolin.biometry.sdk.domain.entity.selector.Document
import ru.telvolin.biometry.sdk.domain.entity.selector.DocumentCountry
import ru.telvolin.biometry.sdk.domain.entity.selector.DocumentSelector
import ru.telvolin.biometry.sdk.feature.address.navigation.AddressFragmentFactory
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentType
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentTypeChecks
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentTypeFinder
import ru.telvolin.biometry.sdk.feature.document.intro.domain.SelectedDocument
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.documentResult.navigation.DocumentResultScreenFactory
import ru.telvolin.biometry.sdk.feature.passport.navigation.PassportNavigator
import ru.telvolin.biometry.sdk.feature.passport.navigation.PassportStepFragment
import ru.telvolin.biometry.sdk.feature.recognition.navigation.RecognitionFragmentFactory
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.PrimaryRetryFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.SecondaryRetryFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.TertiaryRetryFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.intro.RecognitionPageIntroFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.result.RecognitionResultFragment
import ru.telvolin.biometry.sdk.feature.registration.navigation.RegistrationFragmentFactory
import ru.telvolin.biometry.sdk.feature.selfie.navigation.SelfieFragmentFactory
import ru.telvolin.biometry.sdk.feature.selfie.navigation.SelfieErrorFragment
import ru.telvolin.biometry.sdk.feature.main.navigation.MainUiFragmentFactory
import ru.telvolin.biometry.sdk.navigation.NavigationHelper
import ru.telvolin.biometry.sdk.utils.FragmentUtils

/**
 * Holds the router, settings and polling interval that the static companion handlers read from the
 * instance passed to them; the static handlers and hasDocumentTypeChoice keep their data in
 * DomainStore, not in this instance.
 */
internal class IdentificationInteractor(
    api: BiometryApi,
    repository: BiometryRepositoryImpl,
    private val router: MainNavigator,
    private val settings: SdkSettings,
    private val pollIntervalMs: Long,
) {
    /**
     * Hears every status the polling loop receives, and Empty once another status follows it.
     */
    var onResult: (suspend (PollingStatus) -> Unit)? = null
    var state: ApiIdentificationState? = null
    private val api: BiometryApi = api
    /**
     * The constructor takes the concrete implementation, but the field exposes it only through the
     * BiometryRepository interface.
     */
    private val repository: BiometryRepository = repository
    /**
     * Starts at null, which means no status has been published yet.
     */
    val stateFlow = MutableStateFlow<PollingStatus?>(null)

    internal companion object {

        @JvmStatic
        fun updateState(interactor: IdentificationInteractor, state: ApiIdentificationState?) {
            // A null state returns at once, so the store keeps its previous polling state and
            // steps.
            val set = state ?: return
            // Snapshot taken before reassignment; each section below falls back to it when the
            // server omits that section, so a partial response never erases earlier data.
            val defaultPollingState = DomainStore.pollingState
            DomainStore.pollingState = PollingState(
                set.error?.let { featureError ->
                    FeatureError(
                        featureError.texts?.title ?: "",
                        featureError.texts?.description ?: "",
                        mapTextList(featureError.texts?.tips),
                    )
                } ?: defaultPollingState.error,
                set.onboarding?.let { onboardingApi ->
                    OnboardingState(
                        onboardingApi.uiSettings?.type ?: "",
                        onboardingApi.texts?.title,
                        mapTextList(onboardingApi.texts?.items) ?: listOf(),
                        mapTextList(onboardingApi.texts?.tips) ?: listOf(),
                        onboardingApi.uiSettings?.enabled ?: false,
                        null,
                    )
                } ?: defaultPollingState.onboarding,
                set.photoCapture?.let { photoApi ->
                    PhotoCaptureState(
                        photoApi.type ?: "",
                        photoApi.ratio ?: 1.4285715f,
                        photoApi.photoCount ?: 3,
                        photoApi.texts?.title,
                        photoApi.texts?.subtitle,
                        photoApi.texts?.hint ?: "",
                        photoApi.texts?.buttonText,
                        photoApi.texts?.description,
                        mapTextList(photoApi.texts?.tips),
                    )
                } ?: defaultPollingState.photoCapture,
                set.documentConfirmation?.let { confApi ->
                    DocumentConfirmation(
                        confApi.texts?.title,
                        confApi.texts?.subtitle,
                        confApi.fields?.map { ConfirmationField(it.label ?: "", it.value ?: "") } ?: listOf(),
                    )
                } ?: defaultPollingState.documentConfirmation,
                set.documentRecognitionFormData?.let {
                    // Copies each recognised field one to one with no defaulting, so absent values
                    // stay null.
                    RecognitionFormData(
                        it.lastName,
                        it.firstName,
                        it.middleName,
                        it.gender,
                        it.birthDate,
                        it.birthPlace,
                        it.series,
                        it.number,
                        it.issueDate,
                        it.issuer,
                        it.departmentCode,
                        it.expiryDate,
                        it.citizenship,
                        it.address,
                        it.personalNumber,
                        it.registrationAddress,
                    )
                } ?: defaultPollingState.recognitionFormData,
                set.selectedDocument?.let {
                    // This return is non-local: an unknown or missing document type name exits
                    // updateState entirely before the assignment runs, so neither pollingState nor
                    // steps is updated for this response.
                    val type = DocumentTypeFinder.findByName(it.documentType ?: "") ?: return
                    SelectedDocument(it.documentId, type)
                } ?: defaultPollingState.selectedDocument,
                set.documentTypeSelection?.let { selection ->
                    SelectionState(
                        selection.texts?.title,
                        selection.texts?.subtitle,
                        selection.texts?.countryTitle,
                        selection.texts?.documentTitle,
                        selection.uiSettings?.countrySelectionEnabled ?: false,
                        DocumentSelector(
                            selection.countryDescriptions?.map { (_, country) ->
                                DocumentCountry(
                                    country.code ?: "",
                                    country.name ?: "",
                                    country.documentTypes ?: listOf(),
                                )
                            } ?: listOf(),
                            selection.documentTypeDescriptions?.mapValues {
                                // Document descriptions keep their original keys; only each value
                                // is reduced to a title and description.
                                Document(it.value.title, it.value.description)
                            } ?: mapOf(),
                            selection.allowedDocumentTypes?.associateBy({ it.code }, { it.title }) ?: mapOf(),
                        ),
                    )
                } ?: defaultPollingState.documentTypeSelection,
            )
            // Steps are recorded only from the first response that reaches this point; later
            // responses never replace them.
            if (DomainStore.steps == null) {
                DomainStore.steps = set.steps
            }
        }

        @JvmStatic
        suspend fun handleStatus(interactor: IdentificationInteractor, status: PollingStatus?) {
            // For Empty, suspends in awaitStatus with the router, the poll interval and a
            // predicate that accepts any status other than Empty, before onResult is notified
            // below.
            if (status == PollingStatus.Empty) {
                FragmentUtils.awaitStatus(interactor.router, interactor.pollIntervalMs, { it != status })
            }
            when (status) {
                PollingStatus.Empty -> {
                    // onResult runs on the IO dispatcher; if no callback is set, Empty produces no
                    // action.
                    withContext(Dispatchers.IO) {
                        interactor.onResult?.invoke(PollingStatus.Empty)
                    }
                }
                // Some statuses push a ready fragment instance through NavigationHelper, while
                // others hand a factory to router.navigate.
                PollingStatus.RecognitionIntro -> NavigationHelper.openFragment(interactor.router, RecognitionPageIntroFragment())
                PollingStatus.Recognition  -> interactor.router.navigate(RecognitionFragmentFactory())
                PollingStatus.RecognitionResult  -> NavigationHelper.openFragment(interactor.router, RecognitionResultFragment())
                // DocumentResult passes the whole settings object, whereas Passport below passes
                // only its passportSettings.
                PollingStatus.DocumentResult  -> interactor.router.navigate(DocumentResultScreenFactory(interactor.settings))
                PollingStatus.RecognitionErrorPrimary -> NavigationHelper.openFragment(interactor.router, PrimaryRetryFragment())
                PollingStatus.RecognitionErrorSecondary -> NavigationHelper.openFragment(interactor.router, SecondaryRetryFragment())
                PollingStatus.RecognitionErrorTertiary -> NavigationHelper.openFragment(interactor.router, TertiaryRetryFragment())
                PollingStatus.Selfie  -> interactor.router.navigate(SelfieFragmentFactory())
                PollingStatus.Registration  -> interactor.router.navigate(RegistrationFragmentFactory())
                PollingStatus.SelfieError -> {
                    NavigationHelper.openFragment(interactor.router, SelfieErrorFragment().apply {
                        // All arguments are fixed resources; the string title is explicitly null,
                        // unlike PassportError, which passes the server's error title under the
                        // same key.
                        arguments = Bundle().apply {
                            putInt("arg_title", R.string.sdk_bio_recognize_error_title)
                            putString("arg_title_string", null)
                            putInt("arg_details", R.array.sdk_bio_selfie_error_tips)
                            putBoolean("arg_show_button", true)
                            putInt("arg_icon_attr", R.attr.sdkBioIcError)
                        }
                    })
                }
                PollingStatus.PassportError  -> {
                    // Fails with IllegalArgumentException and the message "DI delegate is null"
                    // when no delegate is registered.
                    val delegate = requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
                    // Uses the interactor from the DI delegate rather than the one passed in, but
                    // hasDocumentTypeChoice reads only DomainStore, so the answer comes from the
                    // same stored selection.
                    val hasChoice = delegate.identificationInteractor().hasDocumentTypeChoice()
                    // The retry-document button title is set only when more than one document
                    // choice exists.
                    val secondary = if (hasChoice) R.string.sdk_bio_error_button_retry_document else null
                    val selectedType = DomainStore.pollingState.selectedDocument?.type
                    // Passport tips are used only when a selected type exists and passes
                    // isPassportType; a missing selection or any other type falls back to the
                    // driver's licence tips.
                    val tips = if (selectedType?.let { DocumentTypeChecks.isPassportType(it) } == true) {
                        R.array.sdk_bio_passport_error_tips
                    } else {
                        R.array.sdk_bio_drvlic_error_tips
                    }
                    // Null when the store holds no error section, so the fragment then receives a
                    // null title string alongside the resource title.
                    val errorTitle = DomainStore.pollingState.error?.title
                    NavigationHelper.openFragment(
                        interactor.router, PassportStepFragment().apply {
                            arguments = Bundle().apply {
                                putInt("arg_title", R.string.sdk_bio_recognize_error_title)
                                putString("arg_title_string", errorTitle)
                                putInt("arg_details", tips)
                                putBoolean("arg_show_button", true)
                                putInt("arg_icon_attr", R.attr.sdkBioIcError)
                                // When no choice exists, the secondary key is left out of the
                                // bundle rather than stored as a placeholder.
                                if (secondary != null) {
                                    putInt("arg_secondary_button_title", secondary)
                                }
                            }
                        }
                    )
                }
                PollingStatus.Passport  -> interactor.router.navigate(PassportNavigator(interactor.settings.passportSettings))
                PollingStatus.Main  -> interactor.router.navigate(MainUiFragmentFactory())
                PollingStatus.Address  -> interactor.router.navigate(AddressFragmentFactory())
                else -> {}
            }
        }

    }

    // Выбор документа возможен при нескольких описанных типах либо если стран не одна и среди них нет "_any_"
    fun hasDocumentTypeChoice(): Boolean {
        // No selection section or no selector means there is nothing to choose.
        val selection = DomainStore.pollingState.documentTypeSelection ?: return false
        val selector = selection.selector ?: return false
        return when {
            // Example cases: one document and countries [RU] gives false; countries [RU, KZ] gives
            // true; [RU, _any_] gives false. An empty country list skips the == 1 branch, and
            // firstOrNull then returns null, so the result is true.
            selector.documents.size > 1 -> true
            selector.countries.size == 1 -> false
            else -> selector.countries.firstOrNull { it.code == "_any_" } == null
        }
    }

}
