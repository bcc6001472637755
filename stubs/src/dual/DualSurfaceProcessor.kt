// Stand-in for CameraX's DualSurfaceProcessor and DualOpenGlRenderer (their renderer, textures and executeSafely are
// private): init hands out a primary and a secondary texture id.
package dual

import android.graphics.SurfaceTexture
import androidx.camera.core.DynamicRange
import java.util.concurrent.Executor
import processing.GlRenderer
import processing.SurfaceProcessorBase

class DualGlRenderer : GlRenderer() {
    @JvmField var primaryTextureId = -1
    @JvmField var secondaryTextureId = -1

    override fun init(range: DynamicRange) {
        super.init(range)
        primaryTextureId = externalTextureId
        secondaryTextureId = nextTextureId()
    }
}

class DualSurfaceProcessor(glExecutor: Executor) : SurfaceProcessorBase<DualGlRenderer>(glExecutor, DualGlRenderer()) {
    @JvmField var primaryTexture: SurfaceTexture? = null
    @JvmField var secondaryTexture: SurfaceTexture? = null
}
