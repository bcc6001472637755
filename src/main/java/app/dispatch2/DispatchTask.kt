/*
 * Runs one of many unrelated deferred actions, chosen by the integer `type` given at construction,
 * on `target` with `arg`. Each branch of `run` casts both values to the types that branch needs,
 * so a type number paired with the wrong objects fails at run time with a ClassCastException.
 * Short actions are inlined in the `when`. Longer ones go to private helpers, which set up GL
 * input and output surfaces for single and dual surface processors, drive camera use-case and
 * session state, refresh the camera list, and dispatch capture results.
 */
package app.dispatch2

import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageWriter
import android.util.ArrayMap
import android.util.Log
import android.view.Surface

import androidx.camera.camera2.internal.i
import androidx.camera.core.SurfaceOutput

import batch.BatchReceiver

import app.camera.task.DispatchTask as IndexedCallback

import androidx.camera.core.CameraIdentifier
import camera.CameraPresenceSource
import androidx.camera.camera2.internal.CameraUnavailableExceptionHelper
import camera.ImageWriterSession
import androidx.camera.core.SurfaceRequest

import camera2.CaptureControl
import androidx.camera.camera2.internal.Camera2CameraControlImpl.CaptureResultListener
import camera2.SessionController
import camera2.SessionResultCallback

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.camera2.internal.compat.CameraManagerCompat

import androidx.camera.core.impl.CameraCaptureCallback
import capture.ObservedState
import capture.StateObserver

import com.google.firebase.events.Event

import components.DeferredValueProvider
import components.LazyValueSet

import androidx.core.util.Consumer

import dual.DualSurfaceProcessor
import dualprocessing.DualInputSurfaceReleaser

import com.google.firebase.events.EventHandler

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

import androidx.camera.core.processing.util.GLUtils

import com.google.firebase.inject.Provider

import io.appmetrica.analytics.billing.impl.j_2
import io.appmetrica.analytics.billinginterface.internal.ProductInfo
import io.appmetrica.analytics.idsync.impl.p_2
import io.appmetrica.analytics.idsync.impl.y_2
import io.appmetrica.analytics.idsync.internal.model.RequestConfig
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import listeners.IndexedListener

import org.apache.commons.io.IOUtils
import org.apache.tika.pipes.pipesiterator.TotalCounter

import processing.DefaultSurfaceProcessor
import processing.FrameRequest
import processing.InputSurfaceReleaser
import processing.OutputSurfaceImpl

import receivers.StateReceiver

import ru.telvolin.biometry.sdk.feature.passport.ui.camera.PassportCameraFragment
import ru.telvolin.biometry.sdk.feature.passport.ui.camera.showPassportResult
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentResult

import state.StateHolder

/**
 * Runs one of several deferred actions, chosen by [type], on [target] with [arg].
 */
class DispatchTask(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
) : Runnable {
    /**
     * Does all its work on the thread that calls `run`; nothing is done at construction beyond
     * storing the three fields, so the casts and any reads of `target` happen only when the task
     * executes.
     */
    override fun run() {
        // Types 0 to 28 each have their own branch; any other value, including negative ones,
        // falls into the `else` branch at the end.
        when (type) {
            0 -> (target as BatchReceiver).receive(arg as ArrayList<Any?>?)

            // Here `arg` is the source stream and `target` is the process, whose standard input
            // receives the bytes; an IOException is dropped without logging.
            1 -> try { IOUtils.copy(arg as InputStream?, (target as Process).outputStream) } catch (e: IOException) { }

            2 -> (arg as TotalCounter).startTotalCount()

            3 -> j_2.a(
                target as j_2?,
                arg as ProductInfo?,
            )

            4 -> FlutterFirebaseMessagingBackgroundService.i.l(
                target as Intent?,
                arg as CountDownLatch?,
            )

            // Types 5 to 7 act on a DefaultSurfaceProcessor, and types 12 and 13 do the same for a
            // DualSurfaceProcessor.
            5 -> setUpInputSurface(target as DefaultSurfaceProcessor, arg as SurfaceRequest)
            6 -> queueFrameRequest(target as DefaultSurfaceProcessor, arg as FrameRequest?)

            7 -> addOutputSurface(target as DefaultSurfaceProcessor, arg as SurfaceOutput)

            // The consumer is read from the AtomicReference when the task runs, not when it is
            // built, and receives an event with code 0 for this output.
            8 -> {
                val output = target as OutputSurfaceImpl
                val listener = arg as AtomicReference<*>
                (listener.get() as Consumer<SurfaceOutput.Event>).accept(SurfaceOutput.Event.of(0, output))
            }

            9 -> p_2.a(target as p_2?, arg as RequestConfig?)

            10 -> p_2.a(target as y_2?, arg as p_2?)

            // Unlike type 1, here `target` is the source and `arg` is the destination; a failed
            // copy prints its stack trace and is not rethrown.
            11 -> try { IOUtils.copy(
                target as InputStream?,
                arg as OutputStream?,
            ) } catch (e: IOException) { e.printStackTrace() }

            12 -> setUpDualInputSurface(target as DualSurfaceProcessor, arg as SurfaceRequest)
            13 -> addDualOutputSurface(target as DualSurfaceProcessor, arg as SurfaceOutput)
            14 -> {
                val holder = target as StateHolder
                (arg as StateReceiver).receiveState(holder.value)
            }
            15 -> (target as PassportCameraFragment).showPassportResult(
                arg as DocumentResult,
            )
            // The callback is removed from both the registry's set and its executor map, so
            // neither collection keeps an entry for it.
            16 -> {
                val control = target as CaptureControl
                val callback = arg as CameraCaptureCallback?
                val registry = control.captureCallbacks
                (registry.callbacks as HashSet<Any?>).remove(callback)
                (registry.callbackExecutors as ArrayMap<Any?, Any?>).remove(callback)
            }
            17 -> dispatchCaptureResult(target as SessionResultCallback, arg as TotalCaptureResult?)
            18 -> (target as StateObserver).onStateUpdate(arg as ObservedState?)
            19 -> destroySurfaceTextureAndSurface(target as Surface, arg as SurfaceTexture)
            20 -> checkMeteringRepeatingAttached(target as i, arg as Completer<Any?>)
            21 -> attachUseCases(target as i, arg as ArrayList<Any?>?)
            22 -> disableUseCase(target as i, arg as String?)
            23 -> {
                val control = target as CaptureControl
                val task = arg as CaptureResultListener?
                (control.sessionCallback.resultListeners as HashSet<Any?>).remove(task)
            }
            24 -> refreshCameraList(target as CameraPresenceSource, arg as Completer<Any?>)
            25 -> closeSession(target as SessionController, arg as Completer<Any?>?)
            // The Triple carries the ImageWriter in its second slot and an AtomicBoolean flag in
            // its third.
            26 -> releaseSession(target as ImageWriterSession, arg as Triple<*, *, *>)
            27 -> {
                val provider = target as DeferredValueProvider
                val delegate = arg as Provider<*>?
                if (provider.delegate !== DeferredValueProvider.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Swap the pending handler out under the lock, then hand it the delegate outside it.
                val handler = synchronized(provider) {
                    val pending = provider.pendingHandler
                    provider.pendingHandler = null
                    provider.delegate = delegate
                    pending
                }
                handler.handle(delegate)
            }
            28 -> {
                val set = target as LazyValueSet
                val provider = arg as Provider<*>?
                synchronized(set) {
                    if (set.values == null) {
                        set.pendingProviders.add(provider)
                    } else {
                        set.values.add(provider!!.get())
                    }
                }
            }
            else -> {
                // Here `target` is a map entry whose key is the handler; the entry's value is not
                // used.
                val entry = target as Map.Entry<*, *>
                val event = arg as Event<Any?>?
                (entry.key as EventHandler<Any?>).handle(event)
            }
        }
    }

    private fun setUpInputSurface(
        processor: DefaultSurfaceProcessor,
        request: SurfaceRequest,
    ) {
        // The count is incremented before the GL checks run.
        processor.inputSurfaceCount++
        val renderer = processor.renderer
        // Both checks throw unless the renderer is initialized and this code runs on the
        // renderer's GL thread, and they run before any texture or surface is created.
        GLUtils.checkInitializedOrThrow(renderer.initialized, true)
        GLUtils.checkGlThreadOrThrow(renderer.glThread)
        val texture = SurfaceTexture(renderer.externalTextureId)
        val resolution = request.resolution
        // Sizes the texture's buffers to the requested resolution; for example, a 1920x1080
        // request gives 1920x1080 buffers.
        texture.setDefaultBufferSize(resolution.width, resolution.height)
        val surface = Surface(texture)
        val executor = processor.glExecutor
        // The transformation info listener and the surface's releaser both run on the processor's
        // GL executor.
        request.setTransformationInfoListener(executor, IndexedCallback(9, processor, request))
        request.provideSurface(
            surface,
            executor,
            InputSurfaceReleaser(processor, request, texture, surface),
        )
        // Frame notifications go to the processor on its GL handler, and this listener is
        // registered only after the surface has been handed to the request.
        texture.setOnFrameAvailableListener(
            processor,
            processor.glHandler,
        )
    }

    private fun queueFrameRequest(
        processor: DefaultSurfaceProcessor,
        listener: FrameRequest?,
    ) {
        // Only queues the request; nothing here runs or completes it.
        processor.pendingRequests.add(listener)
    }

    private fun addOutputSurface(
        processor: DefaultSurfaceProcessor,
        surfaceOutput: SurfaceOutput,
    ) {
        val executor = processor.glExecutor
        // The single processor uses listener index 1, and the dual processor's matching method
        // uses index 2.
        val listener = IndexedListener(1, processor, surfaceOutput)
        val output = surfaceOutput as OutputSurfaceImpl
        val surface = output.getSurface(executor, listener)
        processor.renderer.registerOutputSurface(surface)
        // The map is keyed by output, so adding the same output again replaces its earlier surface
        // entry.
        processor.outputSurfaces[output] = surface
    }

    private fun setUpDualInputSurface(
        processor: DualSurfaceProcessor,
        request: SurfaceRequest,
    ) {
        processor.inputSurfaceCount++
        val renderer = processor.renderer
        val isPrimary = request.isPrimary
        val resolution = request.resolution
        GLUtils.checkInitializedOrThrow(renderer.initialized, true)
        GLUtils.checkGlThreadOrThrow(renderer.glThread)
        // The request's primary flag chooses which renderer texture backs the new SurfaceTexture.
        val textureId = if (isPrimary) renderer.primaryTextureId else renderer.secondaryTextureId
        val texture = SurfaceTexture(textureId)
        texture.setDefaultBufferSize(resolution.width, resolution.height)
        val surface = Surface(texture)
        request.provideSurface(
            surface,
            processor.glExecutor,
            DualInputSurfaceReleaser(processor, texture, surface),
        )
        // Only the secondary texture gets a frame-available listener. Frames arriving on the
        // primary texture do not notify the processor directly; its texture is only stored.
        if (isPrimary) {
            processor.primaryTexture = texture
        } else {
            processor.secondaryTexture = texture
            texture.setOnFrameAvailableListener(
                processor,
                processor.glHandler,
            )
        }
    }

    private fun addDualOutputSurface(
        processor: DualSurfaceProcessor,
        surfaceOutput: SurfaceOutput,
    ) {
        val executor = processor.glExecutor
        val listener = IndexedListener(2, processor, surfaceOutput)
        val output = surfaceOutput as OutputSurfaceImpl
        val surface = output.getSurface(executor, listener)
        processor.renderer.registerOutputSurface(surface)
        processor.outputSurfaces[output] = surface
    }

    private fun destroySurfaceTextureAndSurface(
        surface: Surface,
        surfaceTexture: SurfaceTexture,
    ) {
        // The Surface is released before the SurfaceTexture it was built on.
        surface.release()
        surfaceTexture.release()
    }

    private fun dispatchCaptureResult(
        callback: SessionResultCallback,
        captureResult: TotalCaptureResult?,
    ) {
        val resultListeners = callback.resultListeners as HashSet<CaptureResultListener>
        // Listeners whose `onCaptureResult` returns true are removed, and the rest stay. For
        // example, with three listeners where one returns true, two remain. With an empty set the
        // lambda never runs, so a null result passes; with any listener present, a null result
        // throws at `!!`.
        val triggered = resultListeners.filter { it.onCaptureResult(captureResult!!) }.toSet()
        if (triggered.isNotEmpty()) {
            resultListeners.removeAll(triggered)
        }
    }

    private fun disableUseCase(
        camera: i,
        useCaseId: String?,
    ) {
        // Logs first, so a null id is logged before `!!` throws. Afterwards the capture session
        // config is updated so it reflects the now inactive use case.
        camera.debugLog("Use case $useCaseId INACTIVE", null)
        camera.a.setUseCaseInactive(useCaseId!!)
        camera.updateCaptureSessionConfig()
    }

    private fun refreshCameraList(
        presenceSource: CameraPresenceSource,
        callback: Completer<Any?>,
    ) {
        try {
            // Each id is wrapped in a one-element list to build its identifier; for example, ids
            // "0" and "1" give two identifiers.
            val cameraIds = (presenceSource.cameraManager as CameraManagerCompat).getCameraIdList()
            val cameraList = cameraIds.map { id ->
                val idList = arrayListOf(id)
                CameraIdentifier.create(idList, null)
            }
            Log.d(
                "Camera2PresenceSrc",
                "[FetchData] Refreshed camera list: ${cameraList.joinToString(", ")}"
            )
            // The source's data is updated before the completer is set, on both the success and
            // the failure path.
            presenceSource.updateData(cameraList, null)
            callback.set(cameraList)
        } catch (exception: CameraAccessExceptionCompat) {
            Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", exception)
            val error = CameraUnavailableExceptionHelper.createFrom(exception)
            presenceSource.updateData(null, error)
            callback.setException(error)
        }
    }

    private fun attachUseCases(
        camera: i,
        useCases: ArrayList<Any?>?,
    ) {
        val lock = camera.useCount
        // finishUpdate runs in finally, so the update is closed on the lock even when tryAttachUseCases throws.
        try {
            camera.tryAttachUseCases(useCases)
        } finally {
            lock.finishUpdate()
        }
    }

    private fun closeSession(
        session: SessionController,
        callback: Completer<Any?>?,
    ) {
        session.close(callback)
    }

    private fun releaseSession(
        captureSession: ImageWriterSession,
        session: Triple<*, *, *>,
    ) {
        // The session is stopped before its flag is cleared and its writer closed; a null writer
        // is skipped.
        captureSession.stop()
        (session.third as AtomicBoolean).set(false)
        val writer = session.second as ImageWriter?
        writer?.close()
    }

    private fun checkMeteringRepeatingAttached(
        camera: i,
        completer: Completer<Any?>,
    ) {
        val meteringSession = camera.meteringRepeatingSession
        // A null metering session completes with false instead of failing.
        val attached = meteringSession?.let {
            // Completes with the result of the attachment check for the id derived from the
            // metering session.
            camera.a.isUseCaseAttached(i.getMeteringRepeatingId(meteringSession))
        } ?: false
        completer.set(attached)
    }

}
