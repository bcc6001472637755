package ru.telvolin.biometry.sdk

import api.ApiConfig
import biometry.service.BiometryRepositoryImpl
import biometry.service.RecognitionApi
import data.BiometryApi
import okhttp3.OkHttpClient
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.IdentificationInteractor
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.telvolin.biometry.sdk.feature.address.domain.AddressRepository
import ru.telvolin.biometry.sdk.feature.main.domain.BiometryInteractor
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.passport.domain.recognize.PassportRecognizeInteractor
import ru.telvolin.biometry.sdk.feature.passport.domain.verify.PassportVerifier
import ru.telvolin.biometry.sdk.feature.selfie.domain.SelfieInteractor

/**
 * Builds and hands out what the SDK's screens use, from the host's [settings].
 */
class DiDelegate(val settings: SdkSettings, private val navigator: MainNavigator) {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(settings.baseUrl)
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val component = Component(BiometryRepositoryImpl(retrofit))
    private val biometryInteractor = BiometryInteractor(component.biometryRepository.api)
    private val dataExchange = DataExchange()

    fun mainNavigator(): MainNavigator = navigator

    fun component(): Component = component

    fun biometryInteractor(): BiometryInteractor = biometryInteractor

    fun dataExchange(): DataExchange = dataExchange

    private val addressRepository = AddressRepository(component.biometryRepository)

    private val identificationInteractor = IdentificationInteractor(
        component.biometryRepository.api, component.biometryRepository, navigator, settings, settings.pollIntervalMs
    )

    internal fun identificationInteractor(): IdentificationInteractor = identificationInteractor

    internal fun addressRepository(): AddressRepository = addressRepository

    class Component(val biometryRepository: BiometryRepositoryImpl)

    /**
     * The storage the flow shares between screens.
     */
    class DataExchange {
        /**
         * Empties the identification data the screens exchange through [DomainStore]: the steps and
         * the polling state go back to their start values, so a new identification starts from
         * nothing of the ended one.
         */
        fun clearDIExchangeStorage(reInit: Boolean) {
            DomainStore.steps = null
            DomainStore.pollingState = PollingState()
        }
    }

    private val networkModule = NetworkModule(ApiConfig(retrofit.create(RecognitionApi::class.java)))
    private val featureController = FeatureController(navigator)

    fun networkModule(): NetworkModule = networkModule

    fun getFeatureController(): FeatureController = featureController

    class NetworkModule(val apiConfig: ApiConfig)

    // document flow: the document upload and the confirmation of the recognised data
    private val passportRecognizeInteractor = PassportRecognizeInteractor(component.biometryRepository)
    private val passportVerifier = PassportVerifier(component.biometryRepository)

    internal fun passportRecognizeInteractor(): PassportRecognizeInteractor = passportRecognizeInteractor

    internal fun passportVerifier(): PassportVerifier = passportVerifier

    // selfie and registration
    val selfieInteractor = SelfieInteractor(component.biometryRepository)

    /**
     * The host-facing switch of the running feature: cancelling it ends the flow as cancelled.
     */
    class FeatureController(private val navigator: MainNavigator) {
        fun setCancelled(cancelled: Boolean) {
            if (cancelled) navigator.close(true)
        }
    }
}
