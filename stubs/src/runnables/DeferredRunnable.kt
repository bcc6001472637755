// Stand-in for R8-merged CameraX Runnable bodies: the GL renderer start of the surface processors (initGlRenderer),
// ScreenFlashTask's "OnScreenFlashStart" step and FocusMeteringControl's start of focus and metering.
package runnables

import androidx.camera.core.DynamicRange
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import camera2.FocusMeteringControl
import camera2.ScreenFlashTask
import dual.DualSurfaceProcessor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import processing.DefaultSurfaceProcessor
import processing.SurfaceProcessorBase

class DeferredRunnable private constructor(
    private val kind: Int,
    private val target: Any,
    private val value: Any?,
    private val completer: Completer<Any?>,
) : Runnable {
    constructor(processor: DefaultSurfaceProcessor, range: DynamicRange, completer: Completer<Any?>) :
        this(10, processor, range, completer)

    constructor(processor: DualSurfaceProcessor, range: DynamicRange, completer: Completer<Any?>) :
        this(11, processor, range, completer)

    constructor(task: ScreenFlashTask, listener: AtomicReference<*>, completer: Completer<Any?>, kind: Int) :
        this(kind, task, listener, completer)

    constructor(control: FocusMeteringControl, completer: Completer<Any?>, action: FocusMeteringAction, kind: Int) :
        this(kind, control, action, completer)

    override fun run() {
        when (kind) {
            26 -> {
                val task = target as ScreenFlashTask
                // The UI-applied callback completes the step; it is kept so that a later clear can reach it.
                val listener = ImageCapture.ScreenFlashListener { completer.set(null) }
                @Suppress("UNCHECKED_CAST")
                (value as AtomicReference<Any?>).set(listener)
                val screenFlash = task.screenFlash
                if (screenFlash == null) {
                    listener.onCompleted()
                } else {
                    screenFlash.apply(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(3), listener)
                }
            }
            27 -> (target as FocusMeteringControl)
                .startFocusAndMeteringInternal(completer, value as FocusMeteringAction, FOCUS_TIMEOUT_MS)
            else -> try {
                (target as SurfaceProcessorBase<*>).renderer.init(value as DynamicRange)
                completer.set(null)
            } catch (e: RuntimeException) {
                completer.setException(e)
            }
        }
    }

    private companion object {
        const val FOCUS_TIMEOUT_MS = 5000L
    }
}
