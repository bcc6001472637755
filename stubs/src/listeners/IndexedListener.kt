// Stand-in for the output-surface event listeners of CameraX's DefaultSurfaceProcessor (kind 1) and
// DualSurfaceProcessor (kind 2), private lambdas there: a close request closes the output and lets its surface go.
package listeners

import androidx.camera.core.SurfaceOutput
import androidx.core.util.Consumer
import processing.SurfaceProcessorBase

class IndexedListener(
    private val kind: Int,
    private val processor: SurfaceProcessorBase<*>,
    private val output: SurfaceOutput,
) : Consumer<SurfaceOutput.Event> {
    override fun accept(event: SurfaceOutput.Event) {
        output.close()
        processor.outputSurfaces.remove(output)?.let { processor.renderer.unregisterOutputSurface(it) }
    }
}
