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
import androidx.camera.core.SurfaceRequest as InputSurfaceRequest
import androidx.camera.core.SurfaceOutput as OutputSurfaceTarget

import camera2.CaptureControl
import androidx.camera.camera2.internal.Camera2CameraControlImpl.CaptureResultListener as CaptureResultTask
import androidx.camera.camera2.internal.Camera2CameraControlImpl.CaptureResultListener as ResultListener
import camera2.SessionController
import camera2.SessionResultCallback

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat as CameraAccessError
import androidx.camera.camera2.internal.compat.CameraManagerCompat as CameraManagerWrapper

import androidx.camera.core.impl.CameraCaptureCallback as CaptureEventCallback
import capture.ObservedState
import capture.StateObserver

import com.google.firebase.events.Event

import components.DeferredValueProvider
import components.LazyValueSet

import androidx.core.util.Consumer

import dual.DualSurfaceProcessor as DualFrameProcessor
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

import processing.DefaultSurfaceProcessor as FrameProcessor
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
     * Each type value fixes the classes of target and arg, and a mismatched pair fails with
     * ClassCastException at run time. Any type outside 0 to 28 falls through to the last branch,
     * which reads target as a map entry.
     */
    override fun run() {
        when (type) {
            0 -> (target as BatchReceiver).receive(arg as ArrayList<Any?>?)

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

            5 -> configureImageAnalysisCallback(target as FrameProcessor, arg as InputSurfaceRequest)
            6 -> registerResolutionUpdater(target as FrameProcessor, arg as FrameRequest?)

            7 -> addImageOutputToResolver(target as FrameProcessor, arg as OutputSurfaceTarget)

            8 -> {
                val output = target as OutputSurfaceImpl
                val listener = arg as AtomicReference<*>
                (listener.get() as Consumer<SurfaceOutput.Event>).accept(SurfaceOutput.Event.of(0, output))
            }

            9 -> p_2.a(target as p_2?, arg as RequestConfig?)

            10 -> p_2.a(target as y_2?, arg as p_2?)

            11 -> try { IOUtils.copy(
                target as InputStream?,
                arg as OutputStream?,
            ) } catch (e: IOException) { e.printStackTrace() }

            12 -> configurePreviewAnalysisCallback(target as DualFrameProcessor, arg as InputSurfaceRequest)
            13 -> addPreviewOutputToResolver(target as DualFrameProcessor, arg as OutputSurfaceTarget)
            14 -> {
                val holder = target as StateHolder
                (arg as StateReceiver).receiveState(holder.value)
            }
            15 -> (target as PassportCameraFragment).showPassportResult(
                arg as DocumentResult,
            )
            16 -> {
                val control = target as CaptureControl
                val callback = arg as CaptureEventCallback?
                val registry = control.captureCallbacks
                (registry.callbacks as HashSet<Any?>).remove(callback)
                (registry.callbackExecutors as ArrayMap<Any?, Any?>).remove(callback)
            }
            17 -> evaluateConditions(target as SessionResultCallback, arg as TotalCaptureResult?)
            18 -> (target as StateObserver).onStateUpdate(arg as ObservedState?)
            19 -> destroySurfaceTextureAndSurface(target as Surface, arg as SurfaceTexture)
            20 -> isCameraOpenCheck(target as i, arg as Completer<Any?>)
            21 -> updateSessionConfigSynchronized(target as i, arg as ArrayList<Any?>?)
            22 -> disableUseCase(target as i, arg as String?)
            23 -> {
                val control = target as CaptureControl
                val task = arg as CaptureResultTask?
                (control.sessionCallback.resultListeners as HashSet<Any?>).remove(task)
            }
            24 -> refreshCameraList(target as CameraPresenceSource, arg as Completer<Any?>)
            25 -> closeSession(target as SessionController, arg as Completer<Any?>?)
            26 -> releaseSession(target as ImageWriterSession, arg as Triple<*, *, *>)
            27 -> {
                val provider = target as DeferredValueProvider
                val delegate = arg as Provider<*>?
                if (provider.delegate !== DeferredValueProvider.NOT_PROVIDED) {
                    // The first provide() replaces the NOT_PROVIDED marker, so any later call
                    // lands here and throws.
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
                    // Until values exists, providers are queued rather than resolved. After that,
                    // each new provider is resolved at once and its value is added.
                    if (set.values == null) {
                        set.pendingProviders.add(provider)
                    } else {
                        set.values.add(provider!!.get())
                    }
                }
            }
            else -> {
                val entry = target as Map.Entry<*, *>
                val event = arg as Event<Any?>?
                (entry.key as EventHandler<Any?>).handle(event)
            }
        }
    }

    private fun configureImageAnalysisCallback(
        surfaceTextureHolder: FrameProcessor,
        sessionOutput: InputSurfaceRequest,
    ) {
        surfaceTextureHolder.inputSurfaceCount++
        val renderer = surfaceTextureHolder.renderer
        // The renderer must be initialized and this must run on its GL thread before a
        // SurfaceTexture is bound to its texture id.
        GLUtils.checkInitializedOrThrow(renderer.initialized, true)
        GLUtils.checkGlThreadOrThrow(renderer.glThread)
        val texture = SurfaceTexture(renderer.externalTextureId)
        val resolution = sessionOutput.resolution
        // The default buffer size is set to the requested resolution before the Surface is created
        // and handed out.
        texture.setDefaultBufferSize(resolution.width, resolution.height)
        val surface = Surface(texture)
        val executor = surfaceTextureHolder.glExecutor
        sessionOutput.setTransformationInfoListener(executor, IndexedCallback(9, surfaceTextureHolder, sessionOutput))
        sessionOutput.provideSurface(
            surface,
            executor,
            InputSurfaceReleaser(surfaceTextureHolder, sessionOutput, texture, surface),
        )
        // Frame-available callbacks are posted to glHandler, so frame handling stays on the GL
        // thread.
        texture.setOnFrameAvailableListener(
            surfaceTextureHolder,
            surfaceTextureHolder.glHandler,
        )
    }

    private fun registerResolutionUpdater(
        surfaceTextureHolder: FrameProcessor,
        listener: FrameRequest?,
    ) {
        surfaceTextureHolder.pendingRequests.add(listener)
    }

    private fun addImageOutputToResolver(
        surfaceTextureHolder: FrameProcessor,
        sessionOutput: OutputSurfaceTarget,
    ) {
        val executor = surfaceTextureHolder.glExecutor
        val listener = IndexedListener(1, surfaceTextureHolder, sessionOutput)
        val output = sessionOutput as OutputSurfaceImpl
        val surface = output.getSurface(executor, listener)
        surfaceTextureHolder.renderer.registerOutputSurface(surface)
        // The produced surface is recorded against its output, so the mapping from each output to
        // its surface is kept.
        surfaceTextureHolder.outputSurfaces[output] = surface
    }

    private fun configurePreviewAnalysisCallback(
        surfaceTextureHolder: DualFrameProcessor,
        sessionOutput: InputSurfaceRequest,
    ) {
        surfaceTextureHolder.inputSurfaceCount++
        val renderer = surfaceTextureHolder.renderer
        val isPrimary = sessionOutput.isPrimary
        val resolution = sessionOutput.resolution
        GLUtils.checkInitializedOrThrow(renderer.initialized, true)
        GLUtils.checkGlThreadOrThrow(renderer.glThread)
        val textureId = if (isPrimary) renderer.primaryTextureId else renderer.secondaryTextureId
        val texture = SurfaceTexture(textureId)
        texture.setDefaultBufferSize(resolution.width, resolution.height)
        val surface = Surface(texture)
        sessionOutput.provideSurface(
            surface,
            surfaceTextureHolder.glExecutor,
            DualInputSurfaceReleaser(surfaceTextureHolder, texture, surface),
        )
        // Only the secondary texture gets a frame-available listener. The primary texture is just
        // stored for later use.
        if (isPrimary) {
            surfaceTextureHolder.primaryTexture = texture
        } else {
            surfaceTextureHolder.secondaryTexture = texture
            texture.setOnFrameAvailableListener(
                surfaceTextureHolder,
                surfaceTextureHolder.glHandler,
            )
        }
    }

    private fun addPreviewOutputToResolver(
        surfaceTextureHolder: DualFrameProcessor,
        sessionOutput: OutputSurfaceTarget,
    ) {
        val executor = surfaceTextureHolder.glExecutor
        val listener = IndexedListener(2, surfaceTextureHolder, sessionOutput)
        val output = sessionOutput as OutputSurfaceImpl
        val surface = output.getSurface(executor, listener)
        surfaceTextureHolder.renderer.registerOutputSurface(surface)
        surfaceTextureHolder.outputSurfaces[output] = surface
    }

    private fun destroySurfaceTextureAndSurface(
        surface: Surface,
        surfaceTexture: SurfaceTexture,
    ) {
        // The Surface is released before the SurfaceTexture it was created from.
        surface.release()
        surfaceTexture.release()
    }

    private fun evaluateConditions(
        focusManager: SessionResultCallback,
        captureResult: TotalCaptureResult?,
    ) {
        val token = focusManager.resultListeners as HashSet<ResultListener>
        // Every listener sees the result, even after another has returned true. Each listener that
        // returns true counts as finished. The matches are collected into a separate set first, so
        // the HashSet is not changed while it is being iterated.
        val triggered = token.filter { it.onCaptureResult(captureResult!!) }.toSet()
        // If no listener matched, the set is left untouched.
        if (triggered.isNotEmpty()) {
            token.removeAll(triggered)
        }
    }

    private fun disableUseCase(
        cameraProvider: i,
        useCaseId: String?,
    ) {
        cameraProvider.w("Use case $useCaseId INACTIVE", null)
        cameraProvider.a.setUseCaseInactive(useCaseId!!)
        cameraProvider.M()
    }

    private fun refreshCameraList(
        cameraIdProvider: CameraPresenceSource,
        callback: Completer<Any?>,
    ) {
        try {
            val cameraIds = (cameraIdProvider.cameraManager as CameraManagerWrapper).getCameraIdList()
            // Each camera id is wrapped in a one-element list. An empty id list completes with an
            // empty camera list.
            val cameraList = cameraIds.map { cameraId ->
                val characteristics = arrayListOf(cameraId)
                CameraIdentifier.create(characteristics, null)
            }
            Log.d(
                "Camera2PresenceSrc",
                "[FetchData] Refreshed camera list: ${cameraList.joinToString(", ")}"
            )
            cameraIdProvider.updateData(cameraList, null)
            callback.set(cameraList)
        } catch (exception: CameraAccessError) {
            Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", exception)
            val error = CameraUnavailableExceptionHelper.createFrom(exception)
            cameraIdProvider.updateData(null, error)
            callback.setException(error)
        }
    }

    private fun updateSessionConfigSynchronized(
        cameraProvider: i,
        useCases: ArrayList<Any?>?,
    ) {
        val lock = cameraProvider.h
        // finishUpdate runs in finally, so the update is closed on the lock even when J throws.
        try {
            cameraProvider.J(useCases)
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
        // The session is stopped first, then the flag is cleared and the writer is closed. A null
        // writer is skipped.
        captureSession.stop()
        (session.third as AtomicBoolean).set(false)
        val writer = session.second as ImageWriter?
        writer?.close()
    }

    private fun isCameraOpenCheck(
        cameraProvider: i,
        isOpen: Completer<Any?>,
    ) {
        val cameraId = cameraProvider.B
        // A null camera id completes with false instead of failing.
        val openCamera = cameraId?.let {
            cameraProvider.a.isUseCaseAttached(i.z(cameraId))
        } ?: false
        isOpen.set(openCamera)
    }

}
