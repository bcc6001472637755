package app.camera.task

import adapter.Completer
import adapter.PendingFuture
import adapter.Resolver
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
import com.google.android.gms.internal.mlkit_vision_face_bundled.bb_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.e0_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.m1_2
import components.Component
import components.ComponentContainer
import components.ComponentFactory
import concurrent.ListenableFuture
import core.DynamicRange
import core.FocusMeteringAction
import core.ProcessorSurface
import core.SurfaceRequest
import core.TransformationInfo
import core.TransformationInfoListener
import dual.DualSurfaceProcessor
import events.Event
import events.EventListener
import functions.Callback
import futures.AsyncFunction
import futures.Futures
import futures.ImmediateFuture
import glutil.GlUtils
import glutil.InputFormat
import impl.CaptureConfig
import impl.CaptureControl
import impl.CaptureRequestBundle
import impl.DeferrableSurface
import impl.SurfaceClosedException
import io.appmetrica.analytics.impl.lp
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import metrics.DropReason
import persistence.ScheduledTask
import persistence.SqliteEventStore
import plugin.ResultHandler
import processing.CaptureResolver
import processing.CompleterConsumer
import processing.DefaultSurfaceProcessor
import result.Empty
import result.Outcome
import runnables.DeferredRunnable
import scheduling.EventUploader
import synchronization.CriticalSection
import tasks.OnCompleteListener
import tasks.Task
import view.TextureViewImpl

/**
 * Shared callback whose behaviour is chosen by [kind]; [first] and [second] hold the captured values.
 */
class DispatchTask(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : ComponentFactory, OnCompleteListener, TransformationInfoListener, Resolver, AsyncFunction, EventListener, CriticalSection {

    /**
     * Kind 20 selects the waitForCaptureResult branch of attachCompleter. Only bckExecutor and
     * tuple3 are stored.
     */
    constructor(view: a_2, bckExecutor: CaptureControl, tuple3: ArrayList<*>)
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
            primaryRange = graphicsInfo.hasCameraTransform
        }
        val desRange  = if(primaryRange)  InputFormat.YUV else InputFormat.DEFAULT

        val tranTargetGLEL = inputParam.glRenderer
        // The renderer must be initialized and called on its GL thread before its input format is
        // read or changed.
        GlUtils.checkInitialized(tranTargetGLEL.initialized, true)
        GlUtils.checkGlThread(tranTargetGLEL.glThread)
        // The external texture is re-activated only when the format actually changes, so repeated
        // updates with the same format leave the texture alone.
        if(tranTargetGLEL.inputFormat != desRange) {
            tranTargetGLEL.inputFormat = desRange
            tranTargetGLEL.activateExternalTexture(tranTargetGLEL.externalTextureId)
        }
    }

    override fun apply(param: Any?): ListenableFuture {
        when(kind) {
            13-> {
                val imageRequest = first as m_2
                val cameraContext: DeferrableSurface = second as ProcessorSurface
                val input:Void? = param as Void?

                imageRequest.b()
                cameraContext.release()
                return  imageRequest.n()
            }
            15-> {
                val taskParam= first as ScreenFlashTask
                val inputCompleter = second as PendingFuture
                // Three seconds becomes 3000 ms.
                val timeoutMs = TimeUnit.SECONDS.toMillis(3)
                val executor = taskParam.scheduler

                return m1_2.a(
                    ScheduledTask(inputCompleter,executor,timeoutMs,2)
                )
            }
            17-> {
                val requestHolder = first as SyncCaptureSessionBase
                val imageRequest = second as ArrayList<DeferrableSurface>
                val surfaceList = param as List<Surface?>

                e0_2.a("SyncCaptureSessionBase", "[$requestHolder] getSurface done with results: $surfaceList")
                val outputFuture:ListenableFuture
                // An empty surface list fails the session open at once, so no session is attempted
                // with zero outputs.
                if (surfaceList.isEmpty()) {
                    val e = IllegalArgumentException("Unable to open capture session without surfaces")
                    val future = ImmediateFuture(e, 1)
                    outputFuture = future
                }
                else {
                    // A null entry marks a surface that was closed before it could be fetched. The
                    // index of the first null selects the matching DeferrableSurface, so both
                    // lists must have the same order and length.
                    if (surfaceList.contains(null)) {
                        val imgRequest = imageRequest[surfaceList.indexOf(null)]
                        val future = SurfaceClosedException("Surface closed", imgRequest)
                        outputFuture = ImmediateFuture(future, 1)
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
                val future:ListenableFuture
                // Without a processor pair the capture fails immediately instead of waiting on a
                // pipeline that is not ready.
                if (tempCapOption != null) {
                    val capPhotoPar = tempCapOption.second as DefaultSurfaceProcessor
                    val paramCapPhoto = CaptureResolver(jpegQuality, rotationDegrees, capPhotoPar)
                    future = Futures.nonCancellationPropagating(m1_2.a(paramCapPhoto))
                }
                else {
                    val err = Exception("Failed to take picture: pipeline is not ready.")
                    future = ImmediateFuture(err, 1)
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
        val delegate: Component = second as Component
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
                        DropReason.INVALID_PAYLOD,
                        it.key
                    )
                }
            }
        }
        return null
    }

    override fun onComplete(task: Task) {
        when(kind) {
            // These kinds discard the task result and report Empty. Kind 4 and all other kinds
            // forward the task result, and a failure always goes to reportError with the task's
            // exception.
            1,2,3,5,6 -> {
                val commitDisp = first as Callback
                val commitExecutor = second as ResultHandler
                if (task.isSuccessful()) {
                    commitDisp.invoke(Outcome(Empty.INSTANCE))
                }
                else {
                    ResultHandler.reportError(commitDisp, task.getException())
                }
            }
            4-> {
                val commitDisp = first as Callback
                val commitExecutor = second as ResultHandler
                if (task.isSuccessful()) {
                    commitDisp.invoke(Outcome(task.getResult()))
                }
                else {
                    ResultHandler.reportError(commitDisp, task.getException())
                }
            }
            else -> {
                val commitDisp = first as Callback
                val commitExecutor = second as ResultHandler
                if (task.isSuccessful()) {
                    commitDisp.invoke(Outcome(task.getResult()))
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
    override fun attachCompleter(dispListener: Completer): Any? {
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

                bb_2.d().execute(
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
                val previewRequest = first as CaptureControl
                val processFinish = second as ArrayList<Any?>

                val injectRequest =  CaptureResultCallback(dispListener, previewRequest)
                // The callback is kept in processFinish and then registered on previewRequest, so
                // the same instance is held in both places.
                processFinish.add(injectRequest)
                previewRequest.addCaptureCallback(bb_2.a(),injectRequest)
                ("waitForCaptureResult")
            }
            else-> {
                val cam2Node = first as TextureViewImpl
                val surface = second as Surface

                e0_2.a("TextureViewImpl", "Surface set on Preview.")
                // The completer goes to the consumer given to provideSurface, which is called once
                // the request is done with this surface.
                cam2Node.surfaceRequest.provideSurface(surface, bb_2.a(), CompleterConsumer(dispListener,4))

                ("provideSurface[request=" + cam2Node.surfaceRequest + " surface=" + surface + "]")
            }
        }
    }
}
