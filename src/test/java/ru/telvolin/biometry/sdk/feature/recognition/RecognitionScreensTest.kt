/*
 * Exercises the recognition screens: the page intro filled from DomainStore, the camera that
 * uploads a set number of photos, the automatic passport camera driven by detection results, the
 * failed upload and its retry, and the result list. Each test starts the SDK against a scripted
 * server and uses idleUntil to wait for the polling loop to open a screen. openCamera builds a
 * second script whose first step holds AwaitingDocumentRecognition until the test fetches the
 * account itself, so the camera opens only when the test calls for it. Photos enter through the
 * camera controller's capture callback. The tear-down destroys every started activity and then
 * resets the shared polling state.
 */
package ru.telvolin.biometry.sdk.feature.recognition

import android.Manifest
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BottomSheetFactory
import ru.telvolin.biometry.sdk.databinding.ErrorScreenBinding
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.OnboardingState
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.feature.passport.navigation.PassportErrorFragment
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.document.ml.DetectionResult
import ru.telvolin.biometry.sdk.feature.recognition.ui.camera.BaseCameraFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.camera.CameraFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.camera.DetectionResultListener
import ru.telvolin.biometry.sdk.feature.recognition.ui.camera.PassportCameraFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.intro.RecognitionPageIntroFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.result.RecognitionResultFragment
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import ru.telvolin.biometry.sdk.view.SdkBioList
import ru.telvolin.biometry.sdk.view.TextItemAdapter
import stubdevice.deliver
import stubserver.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecognitionScreensTest {

    /**
     * Empty is read twice, then the intro status waits for the POST made by the intro's photo
     * button. The next step makes the same POST fail, which the second press of the photo button
     * meets.
     */
    private val server = standInServer(
        """[{"status": "Empty", "reads": 2}, {"status": "RecognitionIntro", "await": "POST recognition/documents"},
            {"status": "AwaitingDocumentRecognition", "fails": "POST recognition/documents"}]"""
    )

    private val started = mutableListOf<ActivityController<BiometryActivity>>()

    /** Starts the SDK; the test's end destroys it, which ends its polling loop. */
    private fun start(baseUrl: String) = startSdk(baseUrl).also { started += it }.get()

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        server.stop()
        DomainStore.pollingState = PollingState()
    }

    private fun BiometryActivity.show(screen: Fragment): Fragment {
        // The screen is shown through the router, bypassing the polling loop.
        router.navigate(ShowFragmentCommand(screen, null))
        shadowOf(Looper.getMainLooper()).idle()
        // Returns whatever sits in the container after the transaction, not necessarily the
        // fragment that was passed in.
        return current()!!
    }

    private fun BiometryActivity.current() = supportFragmentManager.findFragmentById(R.id.sdk_bio_container)

    /** Starts the SDK with the camera allowed; once the server moves on to [steps], the polling loop opens the camera. */
    private fun openCamera(steps: String): Pair<StandInServer, BaseCameraFragment> {
        // drop(1) removes the leading bracket of steps so that the two arrays join into one. For
        // example, "[{A}]" becomes "{A}]", which gives "[{AwaitingDocumentRecognition…}, {A}]".
        val camera = standInServer("""[{"status": "AwaitingDocumentRecognition", "await": "GET recognition/account"}, ${steps.drop(1)}""")
        // The camera permission is granted before the start, so the polling loop can open a camera
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = start(camera.baseUrl)
        // fetchAccount is the call the first step awaits; after it the server moves to the
        // caller's steps and the polling loop opens the camera.
        runBlocking { BioSdkDi.delegate!!.networkModule().apiConfig.api.fetchAccount() }
        idleUntil { activity.current() is BaseCameraFragment }
        return camera to activity.current() as BaseCameraFragment
    }

    /** The device takes [count] photos for the screen's capture callback. */
    private fun BaseCameraFragment.takePhotos(count: Int) = repeat(count) {
        // Each photo is a 64 by 48 bitmap passed to the capture callback. The looper is drained
        // after each one so that the screen handles it before the next arrives.
        cameraController.captureCallback.deliver(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun SdkBioList.items() = (adapter as TextItemAdapter).items

    @Test
    fun introShowsTheServersTextsTipsAndPicturePhotoCreatesTheDocumentAFailureShowsTheError() {
        val activity = start(server.baseUrl)
        // the intro's picture comes from the store (the server's state has none); the server opens the intro after a wait
        DomainStore.pollingState = PollingState(onboarding = OnboardingState(
            "Recognition", "Сфотографируйте паспорт", listOf("Разворот с фото"), listOf("Без бликов", "Без тени"), true, server.baseUrl + "intro.png"))
        idleUntil { activity.current() is RecognitionPageIntroFragment }
        val binding = (activity.current() as RecognitionPageIntroFragment).binding!!
        assertEquals("Сфотографируйте паспорт", binding.mainTitle.text.toString())
        assertEquals(listOf("Разворот с фото"), binding.recommendationsList.items())
        // The picture is loaded from the server's intro.png asynchronously, so the drawable is
        // awaited and the request is then checked in the server's log.
        idleUntil { binding.passportImage.drawable != null }
        assertTrue("GET intro.png" in server.received)
        assertNotNull(binding.passportImage.drawable)

        binding.btnShowRecommends.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("BottomSheetContainer") as BottomSheetFactory.ListSheetFragment
        assertEquals(listOf("Без бликов", "Без тени"), sheet.requireView().findViewById<SdkBioList>(R.id.sbl_items)!!.items())
        sheet.dismissNow()

        binding.btnPhoto.performClick()
        // The intro's photo button made the awaited POST, so the script has moved to its last
        // step.
        idleUntil { server.status == "AwaitingDocumentRecognition" }
        assertEquals("AwaitingDocumentRecognition", server.status)

        // A second intro is shown by hand. The server is now on the step whose POST fails, so its
        // photo button opens PassportErrorFragment.
        val intro = activity.show(RecognitionPageIntroFragment()) as RecognitionPageIntroFragment
        intro.binding!!.btnPhoto.performClick()
        idleUntil { activity.current() is PassportErrorFragment }
        // its Retry goes back to the intro, which is then the only screen in the container
        (activity.current() as PassportErrorFragment).binding!!.btnRetry.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Filtering by container id leaves out fragments that are not in the container, such as a
        // dismissed sheet.
        assertEquals(listOf(intro), activity.supportFragmentManager.fragments.filter { it.id == R.id.sdk_bio_container })

        (activity.show(RecognitionPageIntroFragment()) as RecognitionPageIntroFragment).binding!!.toolbar.binding.closeIcon.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cameraUploadsTheAskedNumberOfPhotosAndWaitsForTheNextStatus() {
        // photoCount 2 matches the two files that the awaited upload takes.
        // AwaitingDocumentPageRecognition then holds for three reads before RecognitionResult.
        val (camera, screen) = openCamera("""[{"status": "Recognition", "await": "POST recognition/photos", "files": 2, "state":
            {"photoCapture": {"photoCount": 2, "ratio": 1.5, "texts": {"title": "Разворот с фото"}}}},
            {"status": "AwaitingDocumentPageRecognition", "reads": 3}, {"status": "RecognitionResult"}]""")
        val binding = screen.binding!!
        val activity = screen.requireActivity() as BiometryActivity
        // With no selected document in the state, the plain CameraFragment opens, unlike the
        // PassportCameraFragment of the next test.
        assertTrue(screen is CameraFragment)
        assertEquals("Разворот с фото", binding.photoFrame.binding.passportFrame.title)
        // The take-photo button starts the capture; the two photos that follow reach photoCount
        // and start the upload.
        binding.btnTakePhoto.performClick()
        screen.takePhotos(2)
        idleUntil { camera.status == "AwaitingDocumentPageRecognition" }
        shadowOf(Looper.getMainLooper()).idle()
        // While the page is being recognised, the preview shows and the back button is hidden.
        assertEquals(View.VISIBLE, binding.ivPreview.visibility)
        assertEquals(View.INVISIBLE, binding.toolbar.binding.ivBack.visibility)
        // back from the background the camera scans again, and its back button shows again
        started.last().pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, binding.toolbar.binding.ivBack.visibility)
        idleUntil { camera.status == "RecognitionResult" }
        // The screen stays resumed through the background trip until the result screen replaces
        // it.
        assertTrue(screen.isResumed)
        idleUntil { activity.current() is RecognitionResultFragment }
        // Only one upload reaches the server, even with the background trip between the upload and
        // the result.
        assertEquals(1, camera.received.count { it == "POST recognition/photos" })
        camera.stop()
    }

    @Test
    fun aSelectedPassportGetsTheAutomaticCameraItsHintsFollowTheChecksAndAValidFrameHeldStartsTheCapture() {
        // A selected document of type Passport makes the polling loop open PassportCameraFragment.
        val (passport, screen) = openCamera("""[{"status": "Recognition", "state": {"selectedDocument": {"documentId": "1", "documentType": "Passport"}}}]""")
        val binding = (screen as PassportCameraFragment).binding!!
        // The automatic camera has no capture buttons; the detection results start the capture.
        assertEquals(View.GONE, binding.btnLayout.visibility)
        val detected = DetectionResultListener(screen)
        // The two results differ only in their sixth flag. With it false, the frame title asks the
        // user not to move the document.
        detected(DetectionResult(false, true, true, true, false, false, false))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Не двигайте документ", binding.photoFrame.binding.passportFrame.title)
        detected(DetectionResult(false, true, true, true, false, true, false))
        // After one second of looper time with the valid result held, the detector is still
        // active. After 600 ms more it has stopped, which is how the started capture shows here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(screen.detector.active)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(screen.detector.active)
        passport.stop()
    }

    @Test
    fun aFailedUploadShowsTheErrorWhoseRetryStartsTheCameraOver() {
        // the first upload fails; after a call of the test's own the server takes the two photos asked
        val (camera, screen) = openCamera("""[{"status": "Recognition", "fails": "POST recognition/photos", "await": "GET recognition/account",
            "state": {"photoCapture": {"photoCount": 2}}}, {"status": "Recognition", "await": "POST recognition/photos", "files": 2},
            {"status": "AwaitingDocumentPageRecognition"}]""")
        // The manager is taken now, while the screen is attached, because the error fragment is
        // added to this same manager.
        val manager = screen.parentFragmentManager
        screen.takePhotos(2)
        idleUntil { manager.findFragmentByTag("123") != null }
        // This is the call the first step awaits. Making it before Retry moves the server to the
        // step that accepts the two photos.
        runBlocking { BioSdkDi.delegate!!.networkModule().apiConfig.api.fetchAccount() }
        (manager.findFragmentByTag("123") as PassportErrorFragment).binding!!.btnRetry.performClick()
        // live again with no photo: one photo is not yet the two asked, the next one sends both
        idleUntil { screen.binding?.pvCameraPreview?.isShown == true }
        screen.takePhotos(1)
        // One photo of the two asked leaves the router idle, so no upload has started yet.
        assertFalse(screen.viewModel.router.isBusy)
        screen.takePhotos(1)
        idleUntil { camera.status == "AwaitingDocumentPageRecognition" }
        assertEquals("AwaitingDocumentPageRecognition", camera.status)
        camera.stop()
    }

    @Test
    fun afterAReturnFromTheBackgroundTheAskedPhotosMakeOneUpload() {
        val (camera, screen) = openCamera("""[{"status": "Recognition", "await": "POST recognition/photos", "files": 3,
            "state": {"photoCapture": {"photoCount": 3}}}, {"status": "RecognitionResult"}]""")
        // A background trip before any photo. Afterwards two photos still leave the router idle,
        // and the third sends all three in one POST.
        started.last().pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        screen.takePhotos(2)
        assertFalse(screen.viewModel.router.isBusy)
        screen.takePhotos(1)
        idleUntil { camera.status == "RecognitionResult" }
        assertEquals(listOf("POST recognition/photos"), camera.received.filter { it == "POST recognition/photos" })
        camera.stop()
    }

    @Test
    fun resultShowsTheRecognisedFieldsThatHaveValues() {
        // registrationAddress is empty, so the result list leaves it out; only the five fields
        // with values appear.
        val recognised = standInServer("""[{"status": "RecognitionResult", "state": {"documentRecognitionFormData": {"lastName": "Иванов",
            "firstName": "Иван", "birthDate": "01.02.1990", "series": "4500", "number": "123456", "registrationAddress": ""}}}]""")
        val activity = start(recognised.baseUrl)
        idleUntil { activity.current() is RecognitionResultFragment }
        recognised.stop()
        val result = activity.current() as RecognitionResultFragment
        // The result screen's binding is an ErrorScreenBinding, so the result reuses the error
        // screen's layout.
        val binding = result.binding as ErrorScreenBinding
        assertEquals("Документ распознан", binding.tvTitle.text.toString())
        assertEquals(
            listOf("Фамилия: Иванов", "Имя: Иван", "Дата рождения: 01.02.1990", "Серия: 4500", "Номер: 123456"),
            binding.sblItems.items()
        )
        // The description is hidden on the result screen.
        assertEquals(View.GONE, binding.tvDescription.visibility)
        binding.toolbar.binding.closeIcon.performClick()
        assertTrue(activity.isFinishing)
    }
}
