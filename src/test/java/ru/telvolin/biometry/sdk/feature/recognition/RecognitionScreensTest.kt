package ru.telvolin.biometry.sdk.feature.recognition

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BottomSheetFactory
import ru.telvolin.biometry.sdk.databinding.ErrorScreenBinding
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.OnboardingState
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.domain.entity.polling.state.RecognitionFormData
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.recognition.ui.intro.RecognitionPageIntroFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.result.RecognitionResultFragment
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import ru.telvolin.biometry.sdk.view.SdkBioList
import ru.telvolin.biometry.sdk.view.TextItemAdapter

@RunWith(RobolectricTestRunner::class)
class RecognitionScreensTest {

    private val server = standInServer(
        """[{"status": "RecognitionIntro", "await": "POST recognition/documents"}, {"status": "Recognition", "refuse": "E403"}]"""
    )

    @After
    fun stop() {
        server.stop()
        DomainStore.pollingState = PollingState()
    }

    private fun BiometryActivity.show(screen: Fragment): Fragment {
        router.navigate(ShowFragmentCommand(screen, null))
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentById(R.id.sdk_bio_container)!!
    }

    private fun SdkBioList.items() = (adapter as TextItemAdapter).items

    @Test
    fun introShowsTheServersTextsTipsAndPicturePhotoCreatesTheDocumentAFailureShowsTheError() {
        val activity = startSdk(server.baseUrl).get()
        DomainStore.pollingState = PollingState(onboarding = OnboardingState(
            "Recognition", "Сфотографируйте паспорт", listOf("Разворот с фото"), listOf("Без бликов", "Без тени"), true, server.baseUrl + "intro.png"))
        val binding = (activity.show(RecognitionPageIntroFragment()) as RecognitionPageIntroFragment).binding!!
        assertEquals("Сфотографируйте паспорт", binding.mainTitle.text.toString())
        assertEquals(listOf("Разворот с фото"), binding.recommendationsList.items())
        idleUntil { binding.passportImage.drawable != null }
        assertTrue("GET intro.png" in server.received)
        assertNotNull(binding.passportImage.drawable)

        binding.btnShowRecommends.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("BottomSheetContainer") as BottomSheetFactory.ListSheetFragment
        assertEquals(listOf("Без бликов", "Без тени"), sheet.requireView().findViewById<SdkBioList>(R.id.sbl_items)!!.items())
        sheet.dismissNow()

        binding.btnPhoto.performClick()
        idleUntil { server.status == "Recognition" }
        assertEquals("Recognition", server.status)

        val again = (activity.show(RecognitionPageIntroFragment()) as RecognitionPageIntroFragment).binding!!
        again.btnPhoto.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("123") != null }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("123"))

        (activity.show(RecognitionPageIntroFragment()) as RecognitionPageIntroFragment).binding!!.toolbar.binding.closeIcon.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resultShowsTheRecognisedFieldsThatHaveValues() {
        val activity = startSdk(server.baseUrl).get()
        DomainStore.pollingState = PollingState(recognitionFormData = RecognitionFormData(
            "Иванов", "Иван", null, null, "01.02.1990", null, "4500", "123456", null, null, null, null, null, null, null, ""))
        val result = activity.show(RecognitionResultFragment()) as RecognitionResultFragment
        val binding = result.binding as ErrorScreenBinding
        assertEquals("Документ распознан", binding.tvTitle.text.toString())
        assertEquals(
            listOf("Фамилия: Иванов", "Имя: Иван", "Дата рождения: 01.02.1990", "Серия: 4500", "Номер: 123456"),
            binding.sblItems.items()
        )
        assertEquals(View.GONE, binding.tvDescription.visibility)
        binding.toolbar.binding.closeIcon.performClick()
        assertTrue(activity.isFinishing)
    }
}
