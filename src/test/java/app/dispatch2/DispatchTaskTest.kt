package app.dispatch2

import android.content.Intent
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraManager
import android.opengl.EGL14
import android.opengl.EGLSurface
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.util.Size
import android.view.Surface
import androidx.camera.camera2.internal.Camera2CameraControlImpl.CaptureResultListener
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.camera2.internal.compat.CameraManagerCompat
import androidx.camera.camera2.internal.i
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.DynamicRange
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.processing.util.GLUtils
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import batch.BatchReceiver
import camera.CameraPresenceSource
import camera.ImageWriterSession
import camera2.CaptureControl
import camera2.SessionController
import capture.ObservedState
import capture.StateObserver
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import components.DeferredValueProvider
import components.LazyValueSet
import dual.DualSurfaceProcessor
import io.appmetrica.analytics.billing.impl.j_2
import io.appmetrica.analytics.billinginterface.internal.ProductInfo
import io.appmetrica.analytics.billinginterface.internal.ProductType
import io.appmetrica.analytics.idsync.impl.p_2
import io.appmetrica.analytics.idsync.impl.y_2
import io.appmetrica.analytics.idsync.internal.model.RequestConfig
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.apache.tika.pipes.pipesiterator.TotalCountResult
import org.apache.tika.pipes.pipesiterator.TotalCounter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowTotalCaptureResult
import processing.DefaultSurfaceProcessor
import processing.FrameRequest
import processing.OutputSurfaceImpl
import receivers.StateReceiver
import state.StateHolder
import app.camera.task.DispatchTask as CameraTask

/** Each kind of app.dispatch2.DispatchTask through its real or stand-in collaborators. */
@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    private val direct = Executor { it.run() }

    private fun run(type: Int, target: Any?, arg: Any?) = DispatchTask(type, target, arg).run()

    private fun future(body: (Completer<Any?>) -> Unit) = CallbackToFutureAdapter.getFuture<Any?> { body(it); "test" }

    private fun request(range: DynamicRange, primary: Boolean = true): SurfaceRequest {
        val camera = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CameraInternal::class.java)) { _, _, _ -> null }
        return SurfaceRequest(Size(4, 4), camera as CameraInternal, primary, range, 0, Range(0, 0)) {}
    }

    @Test
    fun surfaceProcessingKinds() {
        // The device's EGL sets its no-surface handle at class start; Robolectric's EGL14 has none.
        EGL14.EGL_NO_SURFACE = EGLSurface::class.java.getDeclaredConstructor(java.lang.Long.TYPE)
            .apply { isAccessible = true }.newInstance(0L)
        val processor = DefaultSurfaceProcessor(direct)
        CallbackToFutureAdapter.getFuture(CameraTask(processor, DynamicRange.HDR10_10_BIT)).get()
        // Kind 5 gives the camera an input surface; its transformation updates choose the input format, and once
        // the camera lets the surface go it is released.
        val input = request(DynamicRange.HDR10_10_BIT)
        run(5, processor, input)
        assertEquals(1, processor.inputSurfaceCount)
        input.updateTransformationInfo(SurfaceRequest.TransformationInfo.of(Rect(0, 0, 4, 4), 0, 0, true, Matrix(), false))
        assertEquals(GLUtils.InputFormat.YUV, processor.renderer.inputFormat)
        input.deferrableSurface.close()
        assertEquals(0, processor.inputSurfaceCount)
        // Kind 6 queues a snapshot; kind 7 registers an output, whose close request (kind 8) lets it go again.
        future { run(6, processor, FrameRequest(90, 0, it)) }
        assertEquals(90, processor.pendingRequests.single()!!.jpegQuality)
        val surface = Surface(SurfaceTexture(0))
        val output = OutputSurfaceImpl(surface, Size(4, 4))
        run(7, processor, output)
        assertSame(surface, processor.outputSurfaces[output])
        assertTrue(surface in processor.renderer.outputSurfaces)
        run(8, output, AtomicReference(output.eventListener))
        assertTrue(output.closed)
        assertTrue(processor.outputSurfaces.isEmpty() && processor.renderer.outputSurfaces.isEmpty())

        // Kinds 12 and 13: the dual processor keeps the primary and the secondary texture apart.
        val dual = DualSurfaceProcessor(direct)
        CallbackToFutureAdapter.getFuture(CameraTask(dual, DynamicRange.SDR)).get()
        val primary = request(DynamicRange.SDR)
        run(12, dual, primary)
        run(12, dual, request(DynamicRange.SDR, primary = false))
        assertTrue(dual.primaryTexture != null && dual.secondaryTexture != null && dual.inputSurfaceCount == 2)
        primary.deferrableSurface.close()
        assertEquals(1, dual.inputSurfaceCount)
        run(13, dual, output)
        assertSame(surface, dual.outputSurfaces[output])
        // An input surface needs a started renderer.
        assertThrows(IllegalStateException::class.java) { run(5, DefaultSurfaceProcessor(direct), request(DynamicRange.SDR)) }

        // Kind 19 releases a surface and then its texture.
        val texture = SurfaceTexture(0)
        val released = Surface(texture)
        run(19, released, texture)
        assertFalse(released.isValid)
    }

    @Test
    fun cameraKinds() {
        // Kinds 16 and 23 take a capture callback and a result listener off the control.
        val control = CaptureControl()
        val callback = object : CameraCaptureCallback() {}
        control.captureCallbacks.callbacks.add(callback)
        control.captureCallbacks.callbackExecutors[callback] = direct
        run(16, control, callback)
        assertTrue(control.captureCallbacks.callbacks.isEmpty() && control.captureCallbacks.callbackExecutors.isEmpty())
        val seen = mutableListOf<String>()
        val done = CaptureResultListener { seen.add("done"); true }
        val waiting = CaptureResultListener { seen.add("waiting"); false }
        control.sessionCallback.resultListeners.addAll(listOf(done, waiting))
        // Kind 17: every listener sees the result; those that are done are dropped.
        run(17, control.sessionCallback, ShadowTotalCaptureResult.newTotalCaptureResult())
        assertEquals(setOf("done", "waiting"), seen.toSet())
        assertEquals(setOf(waiting), control.sessionCallback.resultListeners)
        run(23, control, waiting)
        assertTrue(control.sessionCallback.resultListeners.isEmpty())

        // Kind 21 attaches use cases and gives back the use count, also when attaching fails; kind 22 takes a use
        // case out of the session.
        val camera = i("0")
        camera.a.setUseCaseActive("preview", SessionConfig.defaultEmptySessionConfig(), Preview.Builder().useCaseConfig,
            StreamSpec.builder(Size(4, 4)).build(), listOf(UseCaseConfigFactory.CaptureType.PREVIEW))
        camera.useCount.count = 2
        run(21, camera, arrayListOf("preview"))
        assertTrue(camera.a.isUseCaseAttached("preview"))
        assertEquals(1, camera.sessionConfigs.size)
        assertThrows(NullPointerException::class.java) { run(21, camera, null) }
        assertEquals(0, camera.useCount.count)
        run(22, camera, "preview")
        assertTrue(camera.sessionConfigs.isEmpty())
        // Kind 20: the metering repeating session counts as open once attached; without one the answer is false.
        assertEquals(false, future { run(20, camera, it) }.get())
        camera.meteringRepeatingSession = i.MeteringRepeatingSession("MeteringRepeating")
        assertEquals(false, future { run(20, camera, it) }.get())
        run(21, camera.apply { useCount.count = 1 }, arrayListOf(i.getMeteringRepeatingId(camera.meteringRepeatingSession)))
        assertEquals(true, future { run(20, camera, it) }.get())

        // Kind 24 refreshes the camera list; a camera manager that fails makes the camera unavailable.
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val source = CameraPresenceSource(CameraManagerCompat.from(context))
        assertEquals(listOf(CameraIdentifier.create("0")), future { run(24, source, it) }.get())
        assertEquals(listOf(CameraIdentifier.create("0")), source.cameras)
        val broken = object : CameraManagerCompat.CameraManagerCompatImpl by CameraManagerCompat.CameraManagerCompatImpl.from(context, Handler(Looper.getMainLooper())) {
            override fun getCameraIdList(): Array<String> = throw CameraAccessExceptionCompat(CameraAccessExceptionCompat.CAMERA_DISCONNECTED)
        }
        val failing = CameraPresenceSource(CameraManagerCompat.from(broken))
        val failure = assertThrows(ExecutionException::class.java) { future { run(24, failing, it) }.get() }
        assertTrue(failure.cause is CameraUnavailableException)
        assertSame(failure.cause, failing.error)

        // Kind 25 closes the session; kind 26 stops the image writer session and clears its flag.
        val session = SessionController()
        assertNull(future { run(25, session, it) }.get())
        assertTrue(session.closed)
        val writerSession = ImageWriterSession()
        val open = AtomicBoolean(true)
        run(26, writerSession, Triple(null, null, open))
        assertFalse(writerSession.running || open.get())
    }

    @Test
    fun streamAndPluginKinds() {
        // Kind 1 feeds a process its input; a closed input is ignored.
        val process = ProcessBuilder("cat").start()
        run(1, process, "page".byteInputStream())
        process.outputStream.close()
        assertEquals("page", process.inputStream.reader().readText())
        run(1, process, "late".byteInputStream())
        // Kind 11 copies a stream; a failing read is reported, not thrown.
        val copy = ByteArrayOutputStream()
        run(11, "embedded".byteInputStream(), copy)
        assertEquals("embedded", copy.toString())
        run(11, object : InputStream() { override fun read(): Int = throw IOException("gone") }, copy)
        // Kind 2 starts the total count.
        val counted = AtomicBoolean()
        run(2, null, object : TotalCounter {
            override fun startTotalCount() = counted.set(true)
            override fun getTotalCount() = TotalCountResult.UNSUPPORTED
        })
        assertTrue(counted.get())

        // Kinds 0, 14 and 18 hand a batch, a held state and an observed state on.
        val received = mutableListOf<Any?>()
        run(0, BatchReceiver { received.add(it) }, arrayListOf<Any?>("a"))
        run(14, StateHolder("held"), StateReceiver { received.add(it) })
        val state = ObservedState("observed")
        run(18, StateObserver { received.add(it) }, state)
        assertEquals(listOf(listOf("a"), "held", state), received)

        // Kinds 3, 9 and 10 pass billing and id-sync data on; kind 4 hands a message to the background executor.
        val billing = j_2()
        val product = ProductInfo(ProductType.INAPP, "sku", 1, 1, "RUB", 0, null, 0, null, "", "", 0, false, "{}")
        run(3, billing, product)
        assertEquals(listOf(product), billing.products)
        val sync = p_2()
        val config = RequestConfig()
        run(9, sync, config)
        val owner = y_2()
        run(10, owner, sync)
        assertEquals(listOf(config), owner.controllers.single().requests)
        val latch = CountDownLatch(1)
        val message = Intent("message")
        run(4, message, latch)
        assertEquals(0, latch.count)
        assertSame(message, FlutterFirebaseMessagingBackgroundService.i.handled.last())
    }

    @Test
    fun componentKinds() {
        // Kind 27 provides the delegate once and hands it to the waiting handler; a second provide() fails.
        val provider = DeferredValueProvider()
        val handed = AtomicReference<Provider<*>>()
        provider.pendingHandler = Deferred.DeferredHandler<Any?> { handed.set(it) }
        val value = Provider { "value" }
        run(27, provider, value)
        assertTrue(handed.get() === value && provider.delegate === value && provider.pendingHandler == null)
        assertThrows(IllegalStateException::class.java) { run(27, provider, value) }

        // Kind 28 queues providers until the set is resolved, then adds each value at once.
        val set = LazyValueSet()
        run(28, set, value)
        assertEquals(setOf(value), set.pendingProviders)
        set.values = HashSet<Any?>()
        run(28, set, value)
        assertEquals(setOf("value"), set.values)

        // Any other type delivers an event to the subscriber of a map entry.
        val events = mutableListOf<Event<*>>()
        val event = Event(String::class.java, "payload")
        run(29, mapOf(EventHandler<Any?> { events.add(it) } to direct).entries.single(), event)
        assertEquals(listOf(event), events)
    }
}
