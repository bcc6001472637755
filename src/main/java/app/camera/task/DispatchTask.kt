/*
 * A single callback class implements seven callback interfaces, and the integer kind chosen at
 * construction decides which branch of each overridden method runs. Each branch reads first and
 * second through unchecked casts, so if the kind and the payload types don't match, a
 * ClassCastException is thrown when the callback fires, not when the object is built.
 * onTransformationInfoUpdate, onEvent and create ignore kind and always cast the same way. apply,
 * execute, onComplete and attachCompleter branch on kind, with an else branch that takes every
 * unlisted kind. The instance holds only three read-only properties and keeps no mutable state of
 * its own.
 */
package app.camera.task

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
import android.os.Trace
import android.view.Surface
import androidx.camera.camera2.internal.m_2
import androidx.camera.view.a_2
import camera2.CaptureResultCallback
import camera2.FocusMeteringControl
import camera2.ScreenFlashTask
import camera2.SyncCaptureSessionBase
import capture.CapturePipeline
import capture.CapturePipelineHolder
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.Logger
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.common.util.concurrent.ListenableFuture
import androidx.camera.core.DynamicRange
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.impl.ImmediateSurface
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.SurfaceRequest.TransformationInfo
import androidx.camera.core.SurfaceRequest.TransformationInfoListener
import dual.DualSurfaceProcessor
import events.Event
import events.EventListener
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.util.GLUtils
import androidx.camera.core.processing.util.GLUtils.InputFormat
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.CameraInfoInternal
import impl.CaptureRequestBundle
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.DeferrableSurface.SurfaceClosedException
import io.appmetrica.analytics.impl.lp
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import persistence.ScheduledTask
import persistence.SqliteEventStore
import plugin.ResultHandler
import processing.CaptureResolver
import processing.CompleterConsumer
import processing.DefaultSurfaceProcessor
import runnables.DeferredRunnable
import scheduling.EventUploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import view.TextureViewImpl

/**
 * Shared callback whose behaviour is chosen by [kind]; [first] and [second] hold the captured values.
 */
class DispatchTask(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : ComponentFactory<Any?>, OnCompleteListener<Any?>, TransformationInfoListener, Resolver<Any?>, AsyncFunction<Any?, Any?>, EventListener, CriticalSection<Any?> {

    /**
     * Kind 20 selects the waitForCaptureResult branch of attachCompleter. Only cameraInfo and
     * callbacks are stored.
     */
    constructor(view: a_2, cameraInfo: CameraInfoInternal, callbacks: ArrayList<*>)
            : this(20, cameraInfo, callbacks)

    /**
     * Kind 10 sends attachCompleter to the branch that runs a DeferredRunnable on a
     * DefaultSurfaceProcessor.
     */
    constructor(processor: DefaultSurfaceProcessor, dynamicRange: DynamicRange)
            : this(10, processor, dynamicRange)

    /**
     * Kind 11 works like kind 10, except that the processor is a DualSurfaceProcessor.
     */
    constructor(processor: DualSurfaceProcessor, dynamicRange: DynamicRange)
            : this(11, processor, dynamicRange)

    /**
     * This ignores kind and expects first to be a DefaultSurfaceProcessor and second to be a
     * SurfaceRequest.
     */
    override fun onTransformationInfoUpdate(info: TransformationInfo) {
        // HDR input that carries a camera transform is sampled as YUV
        var sampleAsYuv = false
        val processor = first as DefaultSurfaceProcessor
        val request = second as SurfaceRequest
        // Only a 10-bit HDR request can switch to YUV. For example, HDR with a camera transform
        // gives YUV, HDR without one gives DEFAULT, and SDR always gives DEFAULT.
        if(request.dynamicRange.is10BitHdr()) {
            sampleAsYuv = info.hasCameraTransform()
        }
        val format  = if(sampleAsYuv)  InputFormat.YUV else InputFormat.DEFAULT

        val renderer = processor.renderer
        // Both checks throw unless the renderer is initialized and the call runs on its GL thread,
        // so this listener must be delivered on that thread.
        GLUtils.checkInitializedOrThrow(renderer.initialized, true)
        GLUtils.checkGlThreadOrThrow(renderer.glThread)
        // The external texture is reactivated only when the format actually changes, so repeated
        // updates with the same format don't rebind it.
        if(renderer.inputFormat != format) {
            renderer.inputFormat = format
            renderer.activateExternalTexture(renderer.externalTextureId)
        }
    }

    override fun apply(param: Any?): ListenableFuture<Any?> {
        when(kind) {
            // For kind 13, b() is called on the session, then the surface is closed, and the
            // future from n() is returned; the Void input only signals that the previous stage has
            // finished.
            13-> {
                val session = first as m_2
                val surface: DeferrableSurface = second as ImmediateSurface
                val input:Void? = param as Void?

                session.b()
                surface.close()
                return  session.n()
            }
            15-> {
                val task= first as ScreenFlashTask
                val appliedFuture = second as ListenableFuture<Any?>
                // Three seconds becomes a 3000 ms timeout, which is handed to ScheduledTask
                // together with the scheduler of the screen-flash task.
                val timeoutMs = TimeUnit.SECONDS.toMillis(3)
                val executor = task.scheduler

                // The returned future is completed by ScheduledTask, which is given the applied
                // future, the executor, the 3000 ms timeout and the value 2.
                return CallbackToFutureAdapter.getFuture(
                    ScheduledTask(appliedFuture,executor,timeoutMs,2)
                )
            }
            17-> {
                val session = first as SyncCaptureSessionBase
                val surfaces = second as ArrayList<DeferrableSurface>
                // The resolved surface list is expected to be in the same order as surfaces, so an
                // index in one list points to the matching entry in the other.
                val surfaceList = param as List<Surface?>

                Logger.d("SyncCaptureSessionBase", "[$session] getSurface done with results: $surfaceList")
                val outputFuture:ListenableFuture<Any?>
                // An empty result fails at once, because a capture session cannot be opened
                // without surfaces.
                if (surfaceList.isEmpty()) {
                    val e = IllegalArgumentException("Unable to open capture session without surfaces")
                    outputFuture = Futures.immediateFailedFuture(e)
                }
                else {
                    // Only the first null is reported, because indexOf returns the first match.
                    // For example, [s0, null, null] reports surfaces[1] as the closed surface.
                    if (surfaceList.contains(null)) {
                        val closedSurface = surfaces[surfaceList.indexOf(null)]
                        val error = SurfaceClosedException("Surface closed", closedSurface)
                        outputFuture = Futures.immediateFailedFuture(error)
                    }
                    else {
                        outputFuture = Futures.immediateFuture(surfaceList)
                    }
                }
                return outputFuture
            }
            else -> {
                // This else branch handles every kind other than 13, 15 and 17 and expects a
                // CaptureRequestBundle and a list of CaptureConfig.
                val bundle = first as CaptureRequestBundle
                val configs = second as ArrayList<CaptureConfig>
                val input:Void? = param as Void?

                val holder = bundle.pipelineHolder as CapturePipelineHolder
                // Both options are read from the first config only, with defaults of 100 and 0
                // when they are absent. An empty configs list throws here.
                val jpegQuality: Int = configs[0].implementationOptions.retrieveOption(CaptureConfig.OPTION_JPEG_QUALITY, 100) as Int
                val rotationDegrees: Int = configs[0].implementationOptions.retrieveOption(CaptureConfig.OPTION_ROTATION, 0) as Int

                val pipeline = holder.pipeline as CapturePipeline
                val processorPair = pipeline.processorPair
                val future:ListenableFuture<Any?>
                // A null processor pair means the pipeline is not ready, and the caller gets a
                // failed future instead of a capture.
                if (processorPair != null) {
                    val processor = processorPair.second as DefaultSurfaceProcessor
                    val resolver = CaptureResolver(jpegQuality, rotationDegrees, processor)
                    // Wrapping with nonCancellationPropagating means that cancelling the returned
                    // future does not cancel the underlying CaptureResolver future.
                    future = Futures.nonCancellationPropagating(CallbackToFutureAdapter.getFuture(resolver))
                }
                else {
                    val err = Exception("Failed to take picture: pipeline is not ready.")
                    future = Futures.immediateFailedFuture(err)
                }
                return future
            }
        }
    }

    /**
     * Each event goes to the first listener and then to the second; if the first one throws, the
     * second never receives the event.
     */
    override fun onEvent(event: Event) {
        val firstListener= first as EventListener
        val secondListener = second as  EventListener

        firstListener.onEvent(event)
        secondListener.onEvent(event)
    }

    /**
     * first is the trace section name and second is the wrapped component. The finally block ends
     * the section even when the factory throws, which keeps begin and end balanced on this thread.
     */
    override fun create(input: ComponentContainer): Any? {
        val name:String = first as String
        val delegate: Component<*> = second as Component<*>
        try {
            Trace.beginSection(name)
            return delegate.factory.create(input)
        }
        finally {
            Trace.endSection()
        }
    }

    /**
     * Kind 22 deletes the given event ids, and every other kind records dropped-event counts; both
     * branches return null.
     */
    override fun execute(): Any? {
        when(kind) {
            22-> {
                val uploader = first as EventUploader

                val eventIds = second as Iterable<Long>
                val store = uploader.store as SqliteEventStore
                // When there are no ids, the method returns without opening the database or
                // compiling a statement.
                if (eventIds.iterator().hasNext()) {
                    // toIdList turns the ids into the IN list; for example, ids 3 and 7 delete
                    // only the rows whose _id is 3 or 7.
                    val s = "DELETE FROM events WHERE _id in " + SqliteEventStore.toIdList(eventIds)
                    store.openDatabase().compileStatement(s).execute()
                }
            }
            else-> {
                val uploader = first as EventUploader

                val droppedCounts = second as HashMap<String,Int>
                // Each map entry is written as one dropped-event record, with the key as the log
                // source, the value widened to Long as the count, and the reason INVALID_PAYLOD.
                droppedCounts.forEach{
                    (uploader.healthStore as SqliteEventStore).recordLogEventDropped(
                        it.value.toLong(),
                        LogEventDropped.Reason.INVALID_PAYLOD,
                        it.key
                    )
                }
            }
        }
        return null
    }

    /**
     * Every branch has the same shape: on success the callback receives a success Result, and on
     * failure ResultHandler.reportError receives the callback and the task's exception.
     */
    override fun onComplete(task: Task<Any?>) {
        when(kind) {
            // Kinds 1, 2, 3, 5 and 6 discard the task's result and report Unit, for tasks whose
            // value the caller doesn't need.
            1,2,3,5,6 -> {
                val callback = first as (Result<Any?>) -> Unit
                val commitExecutor = second as ResultHandler
                if (task.isSuccessful()) {
                    callback.invoke(Result.success(Unit))
                }
                else {
                    ResultHandler.reportError(callback, task.getException())
                }
            }
            // Kind 4 passes the task's actual result to the callback.
            4-> {
                val callback = first as (Result<Any?>) -> Unit
                val commitExecutor = second as ResultHandler
                if (task.isSuccessful()) {
                    callback.invoke(Result.success(task.getResult()))
                }
                else {
                    ResultHandler.reportError(callback, task.getException())
                }
            }
            else -> {
                val callback = first as (Result<Any?>) -> Unit
                val commitExecutor = second as ResultHandler
                if (task.isSuccessful()) {
                    callback.invoke(Result.success(task.getResult()))
                }
                else {
                    ResultHandler.reportError(callback, task.getException())
                }
            }
        }
    }

    /**
     * Each branch starts asynchronous work that will later complete the completer, then returns a
     * short label that CallbackToFutureAdapter uses to describe the future.
     */
    override fun attachCompleter(completer: Completer<Any?>): Any? {
        return when(kind) {
            10-> {
                val processor = first as DefaultSurfaceProcessor
                val dynamicRange = second as DynamicRange

                // The runnable gets the processor, the dynamic range and the completer, so the
                // renderer setup it performs can resolve the future once it finishes.
                processor.executeSafely(DeferredRunnable(processor, dynamicRange, completer), lp(6))
                ("Init GlRenderer")
            }
            11-> {
                val processor = first as DualSurfaceProcessor
                val dynamicRange = second as DynamicRange

                processor.executeSafely(DeferredRunnable(processor, dynamicRange, completer), lp(6))
                ("Init GlRenderer")
            }
            14-> {
                val task = first as ScreenFlashTask
                val listenerRef = second as AtomicReference<*>

                // The runnable is posted to the main thread, so the completer is resolved from
                // there and not from the caller's thread.
                CameraXExecutors.mainThreadExecutor().execute(
                    DeferredRunnable(task,listenerRef,completer,26)
                )
                ("OnScreenFlashStart")
            }
            16-> {
                val control= first as FocusMeteringControl
                val action= second as FocusMeteringAction

                // The focus-and-metering work runs on the control's own executor.
                control.executor.execute(
                    DeferredRunnable(control,completer,action,27)
                )
                ("startFocusAndMetering")
            }
            20-> {
                val cameraInfo = first as CameraInfoInternal
                val callbacks = second as ArrayList<Any?>

                val callback =  CaptureResultCallback(completer, cameraInfo)
                // The callback is kept in callbacks and then registered on cameraInfo, so
                // the same instance is held in both places.
                callbacks.add(callback)
                // With the direct executor, the callback runs on whichever thread delivers the
                // session's capture results.
                cameraInfo.addSessionCaptureCallback(CameraXExecutors.directExecutor(),callback)
                ("waitForCaptureResult")
            }
            else-> {
                // The else branch handles every kind not listed above and provides the surface to
                // a TextureViewImpl.
                val textureView = first as TextureViewImpl
                val surface = second as Surface

                Logger.d("TextureViewImpl", "Surface set on Preview.")
                // The CompleterConsumer is invoked with the outcome of provideSurface on the
                // direct executor, which ties the completer's future to that outcome.
                textureView.surfaceRequest.provideSurface(surface, CameraXExecutors.directExecutor(), CompleterConsumer(completer,4))

                ("provideSurface[request=" + textureView.surfaceRequest + " surface=" + surface + "]")
            }
        }
    }
}
