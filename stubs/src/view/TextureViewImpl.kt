// Stand-in for camera-view's TextureViewImplementation (package-private): the surface request it holds.
package view

import androidx.camera.core.SurfaceRequest

class TextureViewImpl(@JvmField var surfaceRequest: SurfaceRequest)
