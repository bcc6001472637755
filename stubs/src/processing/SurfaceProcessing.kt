// Stand-ins for CameraX's DefaultSurfaceProcessor (its renderer, pending snapshots and executeSafely are private),
// its OpenGlRenderer state (no EGL here: init records the range and the GL thread and hands out a texture id), its
// PendingSnapshot, the snapshot resolver and the surface-result consumer of TextureViewImplementation.
package processing

import androidx.camera.core.DynamicRange
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.util.GLUtils
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
import androidx.core.util.Consumer
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class GlRenderer {
    @JvmField val initialized = AtomicBoolean(false)
    @JvmField var glThread: Thread? = null
    @JvmField var inputFormat = GLUtils.InputFormat.UNKNOWN
    @JvmField var externalTextureId = -1
    @JvmField var activeTextureId = -1
    @JvmField var dynamicRange: DynamicRange? = null

    fun init(range: DynamicRange) {
        GLUtils.checkInitializedOrThrow(initialized, false)
        dynamicRange = range
        glThread = Thread.currentThread()
        externalTextureId = textureIds.incrementAndGet()
        inputFormat = GLUtils.InputFormat.DEFAULT
        initialized.set(true)
    }

    fun activateExternalTexture(textureId: Int) {
        GLUtils.checkInitializedOrThrow(initialized, true)
        activeTextureId = textureId
    }

    private companion object {
        val textureIds = AtomicInteger()
    }
}

/** Runs work on [glExecutor]; once released, or when the executor refuses it, the failure callback runs instead. */
open class SurfaceProcessorBase(@JvmField val glExecutor: Executor) {
    @JvmField val glRenderer = GlRenderer()
    @JvmField var released = false

    fun executeSafely(runnable: Runnable, onFailure: Runnable) {
        try {
            glExecutor.execute { if (released) onFailure.run() else runnable.run() }
        } catch (e: RejectedExecutionException) {
            onFailure.run()
        }
    }
}

class DefaultSurfaceProcessor(glExecutor: Executor) : SurfaceProcessorBase(glExecutor) {
    @JvmField val pendingSnapshots = ArrayList<FrameRequest>()
}

class FrameRequest(@JvmField val jpegQuality: Int, @JvmField val rotationDegrees: Int, @JvmField val completer: Completer<Any?>)

/** Queues a snapshot on the processor's GL thread; it fails when the renderer is gone. */
class CaptureResolver(
    private val jpegQuality: Int,
    private val rotationDegrees: Int,
    private val processor: DefaultSurfaceProcessor,
) : Resolver<Any?> {
    override fun attachCompleter(completer: Completer<Any?>): Any {
        val request = FrameRequest(jpegQuality, rotationDegrees, completer)
        processor.executeSafely({ processor.pendingSnapshots.add(request) }) {
            completer.setException(Exception("Failed to snapshot: OpenGLRenderer not ready."))
        }
        return "DefaultSurfaceProcessor#snapshot"
    }
}

/** Hands the surface request's result to the completer. */
class CompleterConsumer(private val completer: Completer<Any?>, private val kind: Int) : Consumer<SurfaceRequest.Result> {
    override fun accept(result: SurfaceRequest.Result) {
        completer.set(result)
    }
}
