// Stand-in for camera-view's PreviewStreamStateObserver (package-private); the callers only pass it on.
package androidx.camera.view

class a_2
