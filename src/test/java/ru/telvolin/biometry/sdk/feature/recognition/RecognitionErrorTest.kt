package ru.telvolin.biometry.sdk.feature.recognition

import android.os.Looper
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.FeatureError
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.PrimaryRetryFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.SecondaryRetryFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.TertiaryRetryFragment
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecognitionErrorTest {

    private val server = standInServer(
        """[{"status": "RecognitionErrorPrimary", "await": "GET recognition/documents"},
            {"status": "RecognitionErrorSecondary", "await": "GET recognition/documents/doc1"},
            {"status": "RecognitionErrorTertiary", "await": "GET recognition/account"},
            {"status": "RecognitionErrorPrimary", "refuse": "E500"}]"""
    )

    @After
    fun stop() {
        server.stop()
        DomainStore.pollingState = PollingState()
    }

    private fun BiometryActivity.retryOn(screen: androidx.fragment.app.Fragment, next: String?) {
        router.navigate(ShowFragmentCommand(screen, null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Паспорт не распознан", findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals(View.GONE, findViewById<View>(R.id.btn_retry_secondary)!!.visibility)
        findViewById<View>(R.id.btn_retry)!!.performClick()
        assertTrue(!findViewById<View>(R.id.btn_retry)!!.performClick())
        idleUntil { server.status == next }
        assertEquals(next, server.status)
    }

    @Test
    fun eachRetryScreenMakesItsCallAndMovesOnAFailureShowsTheErrorAndCloseCancels() {
        val activity = startSdk(server.baseUrl).get()
        DomainStore.pollingState = PollingState(error = FeatureError("Паспорт не распознан", "Снимите ещё раз", listOf("Уберите блики")))
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        runBlocking { BioSdkDi.delegate!!.networkModule().apiConfig.uploadPhotos(listOf(photo)) }

        activity.retryOn(PrimaryRetryFragment(), "RecognitionErrorSecondary")
        activity.retryOn(SecondaryRetryFragment(), "RecognitionErrorTertiary")
        activity.retryOn(TertiaryRetryFragment(), "RecognitionErrorPrimary")

        activity.router.navigate(ShowFragmentCommand(PrimaryRetryFragment(), null))
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.btn_retry)!!.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("ERROR_SCREEN") != null }
        assertEquals("ERROR_SCREEN", activity.supportFragmentManager.findFragmentById(R.id.sdk_bio_container)?.tag)

        activity.router.navigate(ShowFragmentCommand(TertiaryRetryFragment(), null))
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.iv_close)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
