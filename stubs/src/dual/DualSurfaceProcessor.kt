// Stand-in for CameraX's DualSurfaceProcessor (its renderer and executeSafely are private).
package dual

import java.util.concurrent.Executor
import processing.SurfaceProcessorBase

class DualSurfaceProcessor(glExecutor: Executor) : SurfaceProcessorBase(glExecutor)
