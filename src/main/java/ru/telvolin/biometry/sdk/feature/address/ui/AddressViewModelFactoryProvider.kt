/*
 * Builds an AddressViewModelFactory on each call, taking all of its dependencies from the SDK's DI
 * delegate.
 */
package ru.telvolin.biometry.sdk.feature.address.ui

import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper

/**
 * Провайдер фабрики для [AddressViewModel].
 * Использует [BioSdkDi] для получения необходимых зависимостей.
 */
internal class AddressViewModelFactoryProvider(
    private val fragment: AddressFragment
) : Function0<AddressViewModelFactory> {

    override fun invoke(): AddressViewModelFactory {
        // Before each of the three dependencies is read, BioSdkHelper.attach(fragment) is called
        // and BioSdkDi.delegate is read again. A null delegate at any of these reads throws
        // IllegalArgumentException, and no factory is returned.
        BioSdkHelper.attach(fragment)
        val delegate = BioSdkDi.delegate ?: throw IllegalArgumentException("DI delegate is null")
        val identificationInteractor = delegate.identificationInteractor()

        BioSdkHelper.attach(fragment)
        val delegate1 = BioSdkDi.delegate ?: throw IllegalArgumentException("DI delegate is null")
        val addressRepository = delegate1.addressRepository()

        BioSdkHelper.attach(fragment)
        val delegate2 = BioSdkDi.delegate ?: throw IllegalArgumentException("DI delegate is null")
        val mainNavigator = delegate2.mainNavigator()

        // The interactor, repository and navigator become pollingInteractor, repository and
        // flowRouter in that order.
        return AddressViewModelFactory(
            pollingInteractor = identificationInteractor,
            repository = addressRepository,
            flowRouter = mainNavigator
        )
    }
}
