// Stand-in for DualSurfaceProcessor's input-surface release (a private lambda of CameraX): the same release as the
// single processor's, with no transformation listener to clear.
package dualprocessing

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.camera.core.SurfaceRequest
import androidx.core.util.Consumer
import dual.DualSurfaceProcessor
import processing.InputSurfaceReleaser

class DualInputSurfaceReleaser(processor: DualSurfaceProcessor, texture: SurfaceTexture, surface: Surface) :
    Consumer<SurfaceRequest.Result> by InputSurfaceReleaser(processor, null, texture, surface)
