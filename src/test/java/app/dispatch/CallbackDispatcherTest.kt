/*
 * Exercises CallbackDispatcher, built from a target and a kind number, through the callback
 * interfaces it implements: activity results, image and analyzer callbacks, future resolvers, task
 * continuations and completion listeners, reflective construction, functions and message handlers.
 * Each call enters through the interface method that matches the target, and the test then checks
 * the state that the target or its collaborators hold. A started SDK covers the screen
 * transitions, interface proxies answer image and camera calls, and captured completers let the
 * test decide when futures finish.
 */
package app.dispatch

import android.app.usage.UsageStatsManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.ImageReaderProxy
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.getFuture
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks.forResult
import com.google.firebase.sessions.EventType
import com.google.firebase.sessions.SessionEvent
import io.appmetrica.analytics.flutter.pigeon.Pigeon
import java.lang.reflect.Proxy
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.feature.registration.ui.gallery.GalleryFragment
import ru.telvolin.biometry.sdk.feature.registration.ui.intro.RegistrationIntroFragment
import ru.telvolin.biometry.sdk.feature.selfie.ui.camera.SelfieCameraFragment
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {
    /**
     * Its initializer always throws, so building it through its constructor gives a failure with a
     * known cause.
     */
    class Boom { init { error("boom") } }

    /**
     * Every method except hashCode and equals goes to answer, which receives only the method name;
     * the default answer is null.
     */
    private fun <T> fake(type: Class<T>, answer: (String) -> Any? = { null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, a ->
            when (m.name) { "hashCode" -> System.identityHashCode(self); "equals" -> self === a[0]; else -> answer(m.name) }
        })

    /**
     * Lets a block capture the completer; "t" is only the future's debug tag.
     */
    private fun <T> future(block: (Completer<T>) -> Unit) = getFuture<T> { block(it); "t" }

    /**
     * One finished task, reused as the input to every continuation and completion call below.
     */
    private val one = forResult<Any?>(1)

    /**
     * The kind defaults to 0 when a call leaves it out.
     */
    private fun on(target: Any, kind: Int = 0) = CallbackDispatcher(target, kind)

    @Test
    fun eachKindRunsItsBody() {
        // SDK ties: gallery pick; selfie permission and detection.
        val server = standInServer("""[{"status": "Registration", "reads": 1000}]""")
        // get() blocks until the SDK has started, so its router can be read at once.
        val sdk = startSdk(server.baseUrl).get()
        idleUntil { sdk.router.current is RegistrationIntroFragment }
        // Kind 12 hands a picked image Uri to the intro screen, after which the router moves to
        // the gallery.
        on(sdk.router.current!!, 12).onActivityResult(Uri.parse("content://pick/1"))
        idleUntil { sdk.router.current is GalleryFragment }
        val selfie = SelfieCameraFragment()
        sdk.supportFragmentManager.beginTransaction().add(android.R.id.content, selfie).commitNow()
        // A granted permission must create the analyzer, which the next lines read with !!.
        on(selfie).onActivityResult(true)
        val frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        on(selfie.analyzer!!).onSuccess(frame)
        // A detected frame stops the analyzer, is stored in DomainStore as the same object and
        // leaves the router on the gallery.
        assertTrue(!selfie.analyzer!!.active && DomainStore.bitmap === frame && sdk.router.current is GalleryFragment)
        server.stop()

        // A missing image: retry while allowed, then report.
        val image = fake(ImageProxy::class.java)
        var analyzed: ImageProxy? = null
        on(ImageAnalysis.Analyzer { analyzed = it }).analyze(image)
        val metadata = b0.g1_2()
        // The reader proxy answers every call with the same image, so each listener receives that
        // one object.
        on(metadata, 8).onImageAvailable(fake(ImageReaderProxy::class.java) { image })
        val output = ArrayList<ImageProxy>()
        val node = u.g1_2(null) { output.add(it) }
        on(node).onImageAvailable(fake(ImageReaderProxy::class.java) { image })
        // The analyzer, the metadata listener and the output list must each have received that
        // same image.
        assertEquals(listOf(image, image, image), listOf(analyzed) + metadata.images + output)
        val errors = ArrayList<ImageCaptureException>()
        // Runnable::run makes the callback run on the calling thread, so errors is filled before
        // the checks.
        val request = g0.PictureRequest(1, Runnable::run, object : ImageCapture.OnImageCapturedCallback() {
            override fun onError(e: ImageCaptureException) { errors.add(e) }
        })
        val retries = ArrayList<g0.PictureRequest>()
        // The first round's reader returns null for every call and the second throws on every
        // call; each round installs a fresh completer.
        for (answer in listOf<(String) -> Any?>({ null }, { error("closed") })) {
            lateinit var completer: Completer<Void?>
            val capture = future { completer = it }
            node.b = g0.n_2(7, g0.Tracker(request, completer, retries))
            on(node).onImageAvailable(fake(ImageReaderProxy::class.java, answer))
            // In both rounds the capture future finishes, whether the image was missing or the
            // read threw.
            assertTrue(capture.isDone)
        }
        // Only the null round queued a retry; the throwing round reported its error.
        assertEquals(listOf(request), retries)
        // The callback's exception carries the thrown "closed" error as its cause.
        assertEquals("closed", errors.single().cause!!.message)

        // CameraX shutdown waits for the release; a Deferred.
        lateinit var release: Completer<Void?>
        val released = future { release = it }
        // The camera proxy answers every call with released, so the shutdown waits on that future.
        val repository = h0.d0_2().apply { b["0"] = fake(CameraInternal::class.java) { released } }
        val shutdown = getFuture(on(androidx.camera.core.b_2(repository, Runnable::run, null), 5))
        // Shutdown stays pending until the camera's release completes.
        assertTrue(!shutdown.isDone && repository.d != null)
        release.set(null)
        assertTrue(shutdown.isDone && repository.d == null && repository.e == null)
        // Without a camera added, the shutdown future is done at once.
        assertTrue(getFuture(on(androidx.camera.core.b_2(h0.d0_2(), Runnable::run, null), 5)).isDone)
        val deferred = CompletableDeferred<Any?>()
        // Kind 13 passes a Deferred's value into the future once the Deferred completes.
        val fromDeferred = getFuture(on(xe.z0_2(deferred), 13))
        deferred.complete("v")
        assertEquals("v", fromDeferred.get())

        // Tasks.
        val latch = CountDownLatch(1)
        on(latch).then(one)
        var ran = false
        // Kind 11 runs the Runnable and returns a task that succeeds.
        val done = on(Runnable { ran = true }, 11).then(one) as Task<*>
        val result = eb.r()
        val settings = eb.i()
        assertTrue(latch.count == 0L && done.isSuccessful && ran)
        // The Callable's value, a finished task's result and a settings value are each returned
        // unchanged by their continuation.
        assertEquals(listOf(one, result, settings), listOf(on(Callable { one }, 10).then(one),
            on(forResult(result), 3).then(one), on(settings).then(eb.g_2()).result))
        val wakeful = Intent().putExtra(ab.o0_2.EXTRA, 5)
        // Kind 1 removes the integer extra from the intent once the task completes.
        on(wakeful, 1).onComplete(one)
        val bind = ab.q0_2(Intent())
        on(bind, 2).onComplete(one)
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        // A one-hour schedule stays pending, so only the completion listener's cancel can end it
        // within the test.
        val timeout = scheduler.schedule({}, 1, TimeUnit.HOURS)
        on(timeout).onComplete(one)
        scheduler.shutdown()
        assertTrue(!wakeful.hasExtra(ab.o0_2.EXTRA) && bind.b.source.task.isComplete && timeout.isCancelled)

        // Gson: the constructor's own failure is the cause.
        val failure = runCatching { on(Boom::class.java.getDeclaredConstructor(), 17).construct() }.exceptionOrNull()
        assertEquals("boom", failure!!.cause!!.message)
        // Kind 0 on the class returns an instance without raising the initializer's error.
        assertTrue(on(Boom::class.java).construct() is Boom)

        // Sessions, AppMetrica, Flutter.
        val bytes = on(ib.k_2(), 24).apply(SessionEvent(EventType.SESSION_START, "s1", "s0")) as ByteArray
        assertEquals("SESSION_START", JSONObject(String(bytes)).getString("event_type"))
        val usage = getApplication().getSystemService(UsageStatsManager::class.java)!!
        // The function returns the app standby bucket read from UsageStatsManager.
        assertEquals(usage.appStandbyBucket, on(io.appmetrica.analytics.impl.l2_2()).apply(usage))
        val replies = ArrayList<Any?>()
        // Each reply is one list: the value in a single-element list or, for a thrown error, the
        // exception's simple name, its message and null.
        on(Pigeon.AppMetricaConfigConverterPigeon { it!![0] }, 25).k(listOf("cfg"), replies::add)
        on(Pigeon.AppMetricaLibraryAdapterPigeon { error("off") }, 26).k(null, replies::add)
        on(Pigeon.InitialDeepLinkHolderPigeon { "link" }).k(null, replies::add)
        assertEquals(listOf(listOf("cfg"), listOf("IllegalStateException", "off", null), listOf("link")), replies)
        val handled = ArrayList<Boolean>()
        val key = on(u0.d_2(ca.i { handled.add(it) }))
        // The handled flag is passed on, and a null message counts as not handled.
        key.m(JSONObject().put("handled", true))
        key.m(null)
        var waited = false
        // Reaching onWaitFinished runs the given body.
        on(io.appmetrica.analytics.impl.P5 { waited = true }).onWaitFinished()
        assertTrue(handled == listOf(true, false) && waited)
    }
}
