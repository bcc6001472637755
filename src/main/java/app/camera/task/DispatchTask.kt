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
     * Kind 20 selects the waitForCaptureResult branch of attachCompleter. Only bckExecutor and
     * tuple3 are stored.
     */
    constructor(view: a_2, bckExecutor: CameraInfoInternal, tuple3: ArrayList<*>)
            : this(20, bckExecutor, tuple3)

    /**
     * Kind 10 selects the GL renderer initialisation for a DefaultSurfaceProcessor.
     */
    constructor(recorder: DefaultSurfaceProcessor, camid: DynamicRange)
            : this(10, recorder, camid)

    /**
     * Kind 11 selects the same initialisation for a DualSurfaceProcessor.
     */
    constructor(phothz: DualSurfaceProcessor, recorder: DynamicRange)
            : this(11, phothz, recorder)

    /**
     * Only 10-bit HDR input that carries a camera transform is switched to YUV sampling. Every
     * other combination falls back to DEFAULT.
     */
    override fun onTransformationInfoUpdate(graphicsInfo: TransformationInfo) {
        // HDR input that carries a camera transform is sampled as YUV
        var primaryRange = false
        val inputParam = first as DefaultSurfaceProcessor
        val inputRequest = second as SurfaceRequest
        if(inputRequest.dynamicRange.is10BitHdr()) {
            primaryRange = graphicsInfo.hasCameraTransform()
        }
        val desRange  = if(primaryRange)  InputFormat.YUV else InputFormat.DEFAULT

        val tranTargetGLEL = inputParam.renderer
        // The renderer must be initialized and called on its GL thread before its input format is
        // read or changed.
        GLUtils.checkInitializedOrThrow(tranTargetGLEL.initialized, true)
        GLUtils.checkGlThreadOrThrow(tranTargetGLEL.glThread)
        // The external texture is re-activated only when the format actually changes, so repeated
        // updates with the same format leave the texture alone.
        if(tranTargetGLEL.inputFormat != desRange) {
            tranTargetGLEL.inputFormat = desRange
            tranTargetGLEL.activateExternalTexture(tranTargetGLEL.externalTextureId)
        }
    }

    override fun apply(param: Any?): ListenableFuture<Any?> {
        when(kind) {
            13-> {
                val imageRequest = first as m_2
                val cameraContext: DeferrableSurface = second as ImmediateSurface
                val input:Void? = param as Void?

                imageRequest.b()
                cameraContext.close()
                return  imageRequest.n()
            }
            15-> {
                val taskParam= first as ScreenFlashTask
                val inputCompleter = second as ListenableFuture<Any?>
                // Three seconds becomes 3000 ms.
                val timeoutMs = TimeUnit.SECONDS.toMillis(3)
                val executor = taskParam.scheduler

                return CallbackToFutureAdapter.getFuture(
                    ScheduledTask(inputCompleter,executor,timeoutMs,2)
                )
            }
            17-> {
                val requestHolder = first as SyncCaptureSessionBase
                val imageRequest = second as ArrayList<DeferrableSurface>
                val surfaceList = param as List<Surface?>

                Logger.d("SyncCaptureSessionBase", "[$requestHolder] getSurface done with results: $surfaceList")
                val outputFuture:ListenableFuture<Any?>
                // An empty surface list fails the session open at once, so no session is attempted
                // with zero outputs.
                if (surfaceList.isEmpty()) {
                    val e = IllegalArgumentException("Unable to open capture session without surfaces")
                    val future = Futures.immediateFailedFuture<Any?>(e)
                    outputFuture = future
                }
                else {
                    // A null entry marks a surface that was closed before it could be fetched. The
                    // index of the first null selects the matching DeferrableSurface, so both
                    // lists must have the same order and length.
                    if (surfaceList.contains(null)) {
                        val imgRequest = imageRequest[surfaceList.indexOf(null)]
                        val future = SurfaceClosedException("Surface closed", imgRequest)
                        outputFuture = Futures.immediateFailedFuture(future)
                    }
                    else {
                        outputFuture = Futures.immediateFuture(surfaceList)
                    }
                }
                return outputFuture
            }
            else -> {
                val parameter = first as CaptureRequestBundle
                val actionTarget = second as ArrayList<CaptureConfig>
                val input:Void? = param as Void?

                val mSessionState = parameter.pipelineHolder as CapturePipelineHolder
                // Only the first CaptureConfig supplies options, so the list must hold at least
                // one entry. A missing JPEG quality becomes 100 and a missing rotation becomes 0.
                val jpegQuality: Int = actionTarget[0].implementationOptions.retrieveOption(CaptureConfig.OPTION_JPEG_QUALITY, 100) as Int
                val rotationDegrees: Int = actionTarget[0].implementationOptions.retrieveOption(CaptureConfig.OPTION_ROTATION, 0) as Int

                val tempPhotoInner = mSessionState.pipeline as CapturePipeline
                val tempCapOption = tempPhotoInner.processorPair
                val future:ListenableFuture<Any?>
                // Without a processor pair the capture fails immediately instead of waiting on a
                // pipeline that is not ready.
                if (tempCapOption != null) {
                    val capPhotoPar = tempCapOption.second as DefaultSurfaceProcessor
                    val paramCapPhoto = CaptureResolver(jpegQuality, rotationDegrees, capPhotoPar)
                    future = Futures.nonCancellationPropagating(CallbackToFutureAdapter.getFuture(paramCapPhoto))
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
     * The first listener always runs before the second. If the first one throws, the second is not
     * called.
     */
    override fun onEvent(parameter: Event) {
        val childDispatchClenup= first as EventListener
        val selfCleanup = second as  EventListener

        childDispatchClenup.onEvent(parameter)
        selfCleanup.onEvent(parameter)
    }

    /**
     * The finally block ends the trace section even when the factory throws, which keeps each
     * begin and end in a matching pair.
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

    override fun execute(): Any? {
        when(kind) {
            22-> {
                val eventStore = first as EventUploader

                val garbageList = second as Iterable<Long>
                val store = eventStore.store as SqliteEventStore
                // An empty id set skips the DELETE entirely, so no statement is built from an
                // empty id list.
                if (garbageList.iterator().hasNext()) {
                    val s = "DELETE FROM events WHERE _id in " + SqliteEventStore.toIdList(garbageList)
                    store.openDatabase().compileStatement(s).execute()
                }
            }
            else-> {
                val eventStore = first as EventUploader

                val garbageMap = second as HashMap<String,Int>
                // Each entry is recorded as a drop, with its key and its count widened to Long,
                // under the INVALID_PAYLOD reason.
                garbageMap.forEach{
                    (eventStore.healthStore as SqliteEventStore).recordLogEventDropped(
                        it.value.toLong(),
                        LogEventDropped.Reason.INVALID_PAYLOD,
                        it.key
                    )
                }
            }
        }
        return null
    }

    override fun onComplete(task: Task<Any?>) {
        when(kind) {
            // These kinds discard the task result and report Empty. Kind 4 and all other kinds
            // forward the task result, and a failure always goes to reportError with the task's
            // exception.
            1,2,3,5,6 -> {
                val commitDisp = first as (Result<Any?>) -> Unit
                val commitExecutor = second as ResultHandler
                if (task.isSuccessful()) {
                    commitDisp.invoke(Result.success(Unit))
                }
                else {
                    ResultHandler.reportError(commitDisp, task.getException())
                }
            }
            4-> {
                val commitDisp = first as (Result<Any?>) -> Unit
                val commitExecutor = second as ResultHandler
                if (task.isSuccessful()) {
                    commitDisp.invoke(Result.success(task.getResult()))
                }
                else {
                    ResultHandler.reportError(commitDisp, task.getException())
                }
            }
            else -> {
                val commitDisp = first as (Result<Any?>) -> Unit
                val commitExecutor = second as ResultHandler
                if (task.isSuccessful()) {
                    commitDisp.invoke(Result.success(task.getResult()))
                }
                else {
                    ResultHandler.reportError(commitDisp, task.getException())
                }
            }
        }
    }

    /**
     * Each branch passes the completer on to work that finishes it later. The trailing string is
     * the value this method returns for that kind.
     */
    override fun attachCompleter(dispListener: Completer<Any?>): Any? {
        return when(kind) {
            10-> {
                //초기화를  진행
                val recorder = first as DefaultSurfaceProcessor
                val camid = second as DynamicRange

                recorder.executeSafely(DeferredRunnable(recorder, camid, dispListener), lp(6))
                ("Init GlRenderer")
            }
            11-> {
                //초기화를  진행
                val recorder = first as DualSurfaceProcessor
                val camid = second as DynamicRange

                recorder.executeSafely(DeferredRunnable(recorder, camid, dispListener), lp(6))
                ("Init GlRenderer")
            }
            14-> {
                val sessionOptions = first as ScreenFlashTask
                val effectComplete = second as AtomicReference<*>

                CameraXExecutors.mainThreadExecutor().execute(
                    DeferredRunnable(sessionOptions,effectComplete,dispListener,26)
                )
                ("OnScreenFlashStart")
            }
            16-> {
                val mTargetCameraInfo= first as FocusMeteringControl
                val mFocusMeteringHandler= second as FocusMeteringAction

                mTargetCameraInfo.executor.execute(
                    DeferredRunnable(mTargetCameraInfo,dispListener,mFocusMeteringHandler,27)
                )
                ("startFocusAndMetering")
            }
            20-> {
                val previewRequest = first as CameraInfoInternal
                val processFinish = second as ArrayList<Any?>

                val injectRequest =  CaptureResultCallback(dispListener, previewRequest)
                // The callback is kept in processFinish and then registered on previewRequest, so
                // the same instance is held in both places.
                processFinish.add(injectRequest)
                previewRequest.addSessionCaptureCallback(CameraXExecutors.directExecutor(),injectRequest)
                ("waitForCaptureResult")
            }
            else-> {
                val cam2Node = first as TextureViewImpl
                val surface = second as Surface

                Logger.d("TextureViewImpl", "Surface set on Preview.")
                // The completer goes to the consumer given to provideSurface, which is called once
                // the request is done with this surface.
                cam2Node.surfaceRequest.provideSurface(surface, CameraXExecutors.directExecutor(), CompleterConsumer(dispListener,4))

                ("provideSurface[request=" + cam2Node.surfaceRequest + " surface=" + surface + "]")
            }
        }
    }
}
