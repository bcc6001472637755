package ru.telvolin.biometry.sdk.feature.main.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.DiDelegate
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.SdkSettings
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.navigation.AppNavigatorHost
import ru.telvolin.biometry.sdk.utils.CrashHandler

/**
 * The SDK's activity. The host starts it with [SdkSettings] in the extra [SdkSettings.EXTRA]; it
 * ends with RESULT_OK on success and RESULT_CANCELED (with the cancel reason, when there is one)
 * otherwise.
 */
class BiometryActivity : AppCompatActivity(), AppNavigatorHost {

    override lateinit var router: MainNavigator
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        if (previousHandler !is CrashHandler) Thread.setDefaultUncaughtExceptionHandler(CrashHandler().apply { defaultHandler = previousHandler })
        setContentView(R.layout.sdk_bio_activity_biometry)
        @Suppress("DEPRECATION")
        val settings = intent.getSerializableExtra(SdkSettings.EXTRA) as SdkSettings
        router = MainNavigator(this, R.id.sdk_bio_container)
        val delegate = DiDelegate(settings, router)
        BioSdkDi.delegate = delegate
        if (savedInstanceState == null) {
            // a new identification starts from an empty store
            delegate.dataExchange().clearDIExchangeStorage(reInit = true)
            router.navigate(ShowFragmentCommand(BiometryFragment(), null))
        }
    }
}
