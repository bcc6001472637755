// Stand-ins for CameraX's DefaultSurfaceProcessor (its renderer, pending snapshots, surfaces and executeSafely are
// private), its OpenGlRenderer state (no EGL here: init records the range and the GL thread and hands out a texture
// id; output surfaces are only kept), its PendingSnapshot, its input-surface release, SurfaceOutputImpl (package-
// private), the snapshot resolver and the surface-result consumer of TextureViewImplementation.
package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraEffect
import androidx.camera.core.DynamicRange
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.util.GLUtils
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
import androidx.core.util.Consumer
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

open class GlRenderer {
    @JvmField val initialized = AtomicBoolean(false)
    @JvmField var glThread: Thread? = null
    @JvmField var inputFormat = GLUtils.InputFormat.UNKNOWN
    @JvmField var externalTextureId = -1
    @JvmField var activeTextureId = -1
    @JvmField var dynamicRange: DynamicRange? = null

    @JvmField val outputSurfaces = LinkedHashSet<Surface>()

    open fun init(range: DynamicRange) {
        GLUtils.checkInitializedOrThrow(initialized, false)
        dynamicRange = range
        glThread = Thread.currentThread()
        externalTextureId = nextTextureId()
        inputFormat = GLUtils.InputFormat.DEFAULT
        initialized.set(true)
    }

    fun registerOutputSurface(surface: Surface) {
        GLUtils.checkInitializedOrThrow(initialized, true)
        outputSurfaces.add(surface)
    }

    fun unregisterOutputSurface(surface: Surface) {
        outputSurfaces.remove(surface)
    }

    fun activateExternalTexture(textureId: Int) {
        GLUtils.checkInitializedOrThrow(initialized, true)
        activeTextureId = textureId
    }

    protected companion object {
        private val textureIds = AtomicInteger()

        fun nextTextureId() = textureIds.incrementAndGet()
    }
}

/**
 * Runs work on [glExecutor]; once released, or when the executor refuses it, the failure callback runs instead.
 * Keeps the count of input surfaces and the surface of each output; a new frame is taken into the texture.
 */
open class SurfaceProcessorBase<R : GlRenderer>(@JvmField val glExecutor: Executor, @JvmField val renderer: R) :
    SurfaceTexture.OnFrameAvailableListener {
    @JvmField val glHandler = Handler(Looper.getMainLooper())
    @JvmField var released = false
    @JvmField var inputSurfaceCount = 0
    @JvmField val outputSurfaces = LinkedHashMap<SurfaceOutput, Surface>()

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        surfaceTexture.updateTexImage()
    }

    fun executeSafely(runnable: Runnable, onFailure: Runnable) {
        try {
            glExecutor.execute { if (released) onFailure.run() else runnable.run() }
        } catch (e: RejectedExecutionException) {
            onFailure.run()
        }
    }
}

class DefaultSurfaceProcessor(glExecutor: Executor) : SurfaceProcessorBase<GlRenderer>(glExecutor, GlRenderer()) {
    @JvmField val pendingRequests = ArrayList<FrameRequest?>()
}

/** Lets an input surface go once the camera is done with it: clears the listeners and releases both. */
class InputSurfaceReleaser(
    private val processor: SurfaceProcessorBase<*>,
    private val request: SurfaceRequest?,
    private val texture: SurfaceTexture,
    private val surface: Surface,
) : Consumer<SurfaceRequest.Result> {
    override fun accept(result: SurfaceRequest.Result) {
        request?.clearTransformationInfoListener()
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        processor.inputSurfaceCount--
    }
}

/** An output of the processor: hands out its surface, keeps the processor's listener and is closed when let go. */
class OutputSurfaceImpl(private val surface: Surface, private val size: Size) : SurfaceOutput {
    @JvmField var closed = false
    @JvmField var eventListener: Consumer<SurfaceOutput.Event>? = null

    override fun getSurface(executor: Executor, listener: Consumer<SurfaceOutput.Event>): Surface {
        eventListener = listener
        return surface
    }

    override fun getTargets() = CameraEffect.PREVIEW

    override fun getSize() = size

    override fun close() {
        closed = true
    }

    override fun updateTransformMatrix(updated: FloatArray, original: FloatArray) {
        original.copyInto(updated)
    }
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
        processor.executeSafely({ processor.pendingRequests.add(request) }) {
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
