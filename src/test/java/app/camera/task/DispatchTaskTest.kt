/*
 * Drives app.camera.task.DispatchTask through many of its kinds under Robolectric, pairing each
 * kind number with a real collaborator and checking the side effect or the future it yields.
 * Depending on the test, one DispatchTask object serves as a CallbackToFutureAdapter resolver, an
 * apply function, a listener, a component factory or an executed task. Some constructors take a
 * kind, a target and an argument, while the two-argument form with a processor and a DynamicRange
 * starts that processor's renderer. Helpers build fresh surfaces, surface requests, transformation
 * info and interface proxies that answer with default values, and failure unwraps the cause of a
 * failed future.
 */
package app.camera.task

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLSurface
import android.os.Looper
import android.util.Range
import android.util.Size
import android.view.Surface
import androidx.camera.camera2.internal.m_2
import androidx.camera.core.CameraControl
import androidx.camera.core.DynamicRange
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageCapture
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.ImmediateSurface
import androidx.camera.core.processing.util.GLUtils
import androidx.camera.view.a_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import org.robolectric.RuntimeEnvironment
import camera2.FocusMeteringControl
import camera2.ScreenFlashTask
import camera2.SyncCaptureSessionBase
import capture.CapturePipeline
import capture.CapturePipelineHolder
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import dual.DualSurfaceProcessor
import events.Event
import events.EventListener
import impl.CaptureRequestBundle
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import persistence.EventDatabase
import persistence.SqliteEventStore
import plugin.ResultHandler
import processing.DefaultSurfaceProcessor
import scheduling.EventUploader
import view.TextureViewImpl

/**
 * RobolectricTestRunner gives Looper, SurfaceTexture, EGL14 and the other framework classes a JVM
 * implementation, so the processors run without a device.
 */
@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    /**
     * Runs each Runnable on the calling thread, so work that processors and controls post to it
     * has finished before the next assertion.
     */
    private val direct = Executor { it.run() }

    @Test
    fun surfaceProcessingKinds() {
        // The device's EGL sets its no-surface handle at class start; Robolectric's EGL14 has none.
        EGL14.EGL_NO_SURFACE = EGLSurface::class.java.getDeclaredConstructor(java.lang.Long.TYPE)
            .apply { isAccessible = true }.newInstance(0L)
        // Kinds 10 and 11 start the GL renderers; a transformation update then picks the input format.
        val processor = DefaultSurfaceProcessor(direct)
        // getFuture calls the DispatchTask as its resolver; a null value from get() shows the
        // start step completed, and a failure would surface as an ExecutionException.
        assertNull(CallbackToFutureAdapter.getFuture(DispatchTask(processor, DynamicRange.HDR10_10_BIT)).get())
        val dual = DualSurfaceProcessor(direct)
        // The dual processor starts through the same two-argument form, here with SDR; its
        // renderer's initialized flag confirms the start ran during get().
        assertNull(CallbackToFutureAdapter.getFuture(DispatchTask(dual, DynamicRange.SDR)).get())
        assertTrue(dual.renderer.initialized.get())

        // The same renderer is inspected after both updates, so the second update must overwrite
        // the format set by the first.
        val renderer = processor.renderer
        // Kind 1 wraps an HDR10 request; with cameraTransform true, the update switches the
        // renderer to YUV input and makes the external texture the active one.
        DispatchTask(1, processor, request(DynamicRange.HDR10_10_BIT)).onTransformationInfoUpdate(info(true))
        assertEquals(GLUtils.InputFormat.YUV, renderer.inputFormat)
        assertEquals(renderer.externalTextureId, renderer.activeTextureId)
        // The same HDR range with cameraTransform false gives DEFAULT, so the flag, not the range
        // alone, decides the format.
        DispatchTask(1, processor, request(DynamicRange.HDR10_10_BIT)).onTransformationInfoUpdate(info(false))
        assertEquals(GLUtils.InputFormat.DEFAULT, renderer.inputFormat)

        // A still capture through stream sharing queues a snapshot with the first config's options.
        val config = CaptureConfig.Builder().apply { addImplementationOption(CaptureConfig.OPTION_JPEG_QUALITY, 90) }.build()
        // Kind 0 gets a bundle whose pipeline pair holds the processor as its second element;
        // apply returns the snapshot future, which stays pending because nothing renders the
        // queued request.
        val snapshot = DispatchTask(0, bundle(Pair(null, processor)), arrayListOf(config)).apply(null)
        // single() fails on zero or several entries, so the one capture config must queue exactly
        // one request.
        val queued = processor.pendingRequests.single()!!
        // Quality 90 comes from the config's OPTION_JPEG_QUALITY; rotation is 0 because the config
        // sets none.
        assertEquals(90 to 0, queued.jpegQuality to queued.rotationDegrees)
        assertFalse(snapshot.isDone)
        // With a null pair, the holder has no pipeline, and the error reaches the caller as a
        // failed future, not as a thrown exception.
        assertEquals("Failed to take picture: pipeline is not ready.",
            failure(DispatchTask(0, bundle(null), arrayListOf(config)).apply(null)).message)

        // The texture view hands its surface to the request; the result comes once the surface is let go.
        val surfaceRequest = request(DynamicRange.SDR)
        // Kind 21 gives TextureViewImpl a fresh Surface for the request; the future stays open
        // while the request's deferrable surface is in use.
        val provided = CallbackToFutureAdapter.getFuture(DispatchTask(21, TextureViewImpl(surfaceRequest), surface()))
        // Closing the deferrable surface lets the request report its result; without this close,
        // the get() below would block.
        surfaceRequest.deferrableSurface.close()
        assertEquals(SurfaceRequest.Result.RESULT_SURFACE_USED_SUCCESSFULLY,
            (provided.get() as SurfaceRequest.Result).resultCode)
    }

    @Test
    fun captureSessionKinds() {
        // Kind 13 closes the session and the surface, then releases the session.
        val session = m_2()
        // ImmediateSurface wraps a Surface that already exists, so the close can be checked
        // afterwards through isClosed.
        val closing = ImmediateSurface(surface())
        // get() blocks until the close and release steps have finished, so the state checks after
        // it see the final values.
        DispatchTask(13, session, closing).apply(null).get()
        assertEquals(m_2.State.RELEASED, session.state)
        assertTrue(closing.isClosed)

        // Kind 15 waits for the screen flash UI with a timeout; the UI's outcome passes through.
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        val ui = AtomicReference<CallbackToFutureAdapter.Completer<Any?>>()
        // The completer is captured so the test decides when the flash UI finishes; the returned
        // string is only the future's debug tag.
        val applied = CallbackToFutureAdapter.getFuture<Any?> { ui.set(it); "ui" }
        val waited = DispatchTask(15, ScreenFlashTask(scheduler), applied).apply(null)
        // The value set here is what waited yields, so the timeout wrapper passes the UI's result
        // through unchanged.
        ui.get().set("applied")
        assertEquals("applied", waited.get())
        scheduler.shutdown()

        // Kind 17 checks the fetched surfaces: none, one closed, or all there.
        val first = ImmediateSurface(surface())
        val second = ImmediateSurface(surface())
        // One fetch task checks three answers against the same two deferrable surfaces, matched by
        // list position.
        val fetch = DispatchTask(17, SyncCaptureSessionBase(), arrayListOf<DeferrableSurface>(first, second))
        // An empty list of fetched surfaces makes the future fail with IllegalArgumentException.
        assertTrue(failure(fetch.apply(emptyList<Surface>())) is IllegalArgumentException)
        // A null at index 1 fails the step with SurfaceClosedException, which carries the
        // deferrable surface at that same index, here second.
        val closed = failure(fetch.apply(listOf(surface(), null))) as DeferrableSurface.SurfaceClosedException
        assertSame(second, closed.deferrableSurface)
        val all = listOf(surface(), surface())
        // With every surface present, the fetched list becomes the future's value, compared by
        // equality.
        assertEquals(all, fetch.apply(all).get())
    }

    @Test
    fun cameraControlKinds() {
        // Kind 14 hands the screen flash a listener on the main thread; its completion ends the step.
        val flashed = AtomicReference<ImageCapture.ScreenFlashListener>()
        // The flash UI is set before the task runs; its apply only keeps the listener, so the test
        // can finish the flash by hand.
        val task = ScreenFlashTask(Executors.newSingleThreadScheduledExecutor())
        task.screenFlash = object : ImageCapture.ScreenFlash {
            override fun apply(expirationTimeMillis: Long, listener: ImageCapture.ScreenFlashListener) = flashed.set(listener)
            override fun clear() {}
        }
        // kept receives the listener that the task created, so it can be compared with the one the
        // UI got.
        val kept = AtomicReference<Any?>()
        val flash = CallbackToFutureAdapter.getFuture(DispatchTask(14, task, kept))
        // The listener is handed over through the main looper, which Robolectric keeps paused
        // until it is idled; before this, flashed is still empty.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(flashed.get(), kept.get())
        // Handing over the listener does not finish the step; only the listener's onCompleted
        // does.
        assertFalse(flash.isDone)
        flashed.get().onCompleted()
        assertTrue(flash.isDone)

        // Kind 16 starts focus and metering on the control's executor; an inactive camera cancels it.
        val control = FocusMeteringControl(direct)
        // A single metering point at the centre of a 1 by 1 surface makes a valid action.
        val action = FocusMeteringAction.Builder(SurfaceOrientedMeteringPointFactory(1f, 1f).createPoint(.5f, .5f)).build()
        // control.active is still false, so kind 16 cancels the action and the future fails with
        // OperationCanceledException.
        assertTrue(failure(CallbackToFutureAdapter.getFuture(DispatchTask(16, control, action))) is CameraControl.OperationCanceledException)
        control.active = true
        // Once the control is active, the same action succeeds and is kept as the control's
        // current action.
        val focused = CallbackToFutureAdapter.getFuture(DispatchTask(16, control, action)).get() as FocusMeteringResult
        assertTrue(focused.isFocusSuccessful)
        assertSame(action, control.currentAction)

        // Kind 20 registers a capture callback that ends the wait on the first completed capture.
        val calls = ArrayList<String>()
        val registered = AtomicReference<CameraCaptureCallback>()
        // The proxy logs each method name and keeps the callback passed as the second argument of
        // addSessionCaptureCallback.
        val info = proxy(CameraInfoInternal::class.java) { name, args ->
            calls.add(name)
            if (name == "addSessionCaptureCallback") registered.set(args[1] as CameraCaptureCallback)
        }
        // holder receives the callback from the task, so it can be compared with the one
        // registered on camera info.
        val holder = ArrayList<Any?>()
        val wait = CallbackToFutureAdapter.getFuture(DispatchTask(a_2(), info, holder))
        assertSame(registered.get(), holder.single())
        assertFalse(wait.isDone)
        // One completed capture, carrying an empty result, ends the wait.
        registered.get().onCaptureCompleted(0, CameraCaptureResult.EmptyCameraCaptureResult())
        assertTrue(wait.isDone)
        // The callback is removed right after it fires, in that order, and no other
        // CameraInfoInternal method is called.
        assertEquals(listOf("addSessionCaptureCallback", "removeSessionCaptureCallback"), calls)
    }

    @Test
    fun componentTransportTaskAndEventKinds() {
        // The traced factory returns what the component's factory makes.
        val component = Component.builder(String::class.java).factory { "made" }.build()
        // The container proxy answers every call with null or a zero value; the factory lambda
        // ignores it, so any container works.
        assertEquals("made", DispatchTask(0, "component", component).create(proxy(ComponentContainer::class.java) { _, _ -> }))

        // Kind 22 deletes the uploaded events by id; the other kind adds up the dropped counts.
        val store = SqliteEventStore(EventDatabase(RuntimeEnvironment.getApplication(), "events.db", 1))
        // Rows go straight into the events table with only _id set, so the deletes can be checked
        // apart from any upload.
        val db = store.openDatabase()
        for (id in 1..3) db.execSQL("INSERT INTO events (_id) VALUES (?)", arrayOf(id))
        val uploader = EventUploader(store, store)
        // Ids 1 and 3 are removed, leaving 2; the empty list in the next call must change nothing.
        DispatchTask(22, uploader, listOf(1L, 3L)).execute()
        DispatchTask(22, uploader, emptyList<Long>()).execute()
        // One row remains and its id is 2, so deletion matched by id and the empty call left the
        // table unchanged.
        db.rawQuery("SELECT _id FROM events", null).use { assertEquals(1, it.count); it.moveToFirst(); assertEquals(2, it.getInt(0)) }
        // Drops of 2 and then 3 for the same log source add up to 5 in a single row, stored with
        // reason INVALID_PAYLOD.
        DispatchTask(23, uploader, hashMapOf("log" to 2)).execute()
        DispatchTask(23, uploader, hashMapOf("log" to 3)).execute()
        db.rawQuery("SELECT events_dropped_count, reason FROM log_event_dropped WHERE log_source = ?", arrayOf("log")).use {
            it.moveToFirst()
            assertEquals(5L to LogEventDropped.Reason.INVALID_PAYLOD.number, it.getLong(0) to it.getInt(1))
        }

        // A finished task reaches the callback: Unit for kinds 1-3, 5, 6, the value for the others, or the failure.
        val results = ArrayList<Result<Any?>>()
        val callback: (Result<Any?>) -> Unit = { results.add(it) }
        val error = IllegalStateException("failed")
        // Kind 1 drops the task's value and reports Unit; kind 4 passes on the value or, for a
        // failed task, its exception.
        DispatchTask(1, callback, ResultHandler).onComplete(Tasks.forResult<Any?>("v"))
        DispatchTask(4, callback, ResultHandler).onComplete(Tasks.forResult<Any?>("v"))
        DispatchTask(4, callback, ResultHandler).onComplete(Tasks.forException<Any?>(error))
        // A failed Result compares its exception by equals, which for exceptions is identity, so
        // the same error instance must arrive.
        assertEquals(listOf(Result.success(Unit), Result.success("v"), Result.failure<Any?>(error)), results)

        // Both listeners get the event, the first one first.
        val seen = ArrayList<Pair<String, Event>>()
        val event = Event()
        // The first constructor argument is notified before the second.
        DispatchTask(0, listener("child", seen), listener("self", seen)).onEvent(event)
        assertEquals(listOf("child" to event, "self" to event), seen)
    }

    /**
     * Records each event under a label, so the order of delivery can be asserted.
     */
    private fun listener(name: String, seen: MutableList<Pair<String, Event>>) = object : EventListener {
        override fun onEvent(event: Event) {
            seen.add(name to event)
        }
    }

    /**
     * A null pair is what makes kind 0 fail with the not-ready message; a pair holding the
     * processor lets the capture queue a request.
     */
    private fun bundle(pair: Pair<Any?, Any?>?) = CaptureRequestBundle(CapturePipelineHolder(CapturePipeline(pair)))

    /**
     * Each call builds a new Surface over a new SurfaceTexture, so surfaces compared in lists are
     * distinct objects.
     */
    private fun surface() = Surface(SurfaceTexture(0))

    /**
     * A 4x4 crop with rotation and target rotation of 0, an identity matrix and no mirroring; only
     * cameraTransform varies between calls.
     */
    private fun info(cameraTransform: Boolean) = SurfaceRequest.TransformationInfo.of(Rect(0, 0, 4, 4), 0, 0, cameraTransform, Matrix(), false)

    /**
     * A 4x4 request on a proxy camera whose methods do nothing, with a 0 to 0 frame-rate range and
     * an empty trailing callback.
     */
    private fun request(range: DynamicRange) =
        SurfaceRequest(Size(4, 4), proxy(CameraInternal::class.java) { _, _ -> }, range, Range(0, 0)) {}

    /**
     * Returns the cause of a failed future; a future that succeeds fails the test instead.
     */
    private fun failure(future: ListenableFuture<*>): Throwable =
        try {
            future.get()
            // This AssertionError is thrown outside the catch clause, so it is not caught there as
            // an ExecutionException.
            throw AssertionError("expected a failure")
        } catch (e: ExecutionException) {
            // The !! relies on get() wrapping the future's error as the cause of the
            // ExecutionException.
            e.cause!!
        }

    /** An interface instance that records calls and answers with the return type's default value. */
    private fun <T> proxy(type: Class<T>, onCall: (String, Array<Any?>) -> Unit): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args?.get(0)
                "toString" -> type.simpleName
                else -> {
                    // args is null for methods without parameters, so onCall gets an empty array
                    // instead.
                    onCall(method.name, args ?: emptyArray())
                    // Primitive return types cannot be unboxed from null, so they get false, 0 or
                    // 0L; every other return type gets null.
                    when (method.returnType) {
                        java.lang.Boolean.TYPE -> false
                        Integer.TYPE -> 0
                        java.lang.Long.TYPE -> 0L
                        else -> null
                    }
                }
            }
        })
}
