// Stand-in for CameraX's Preview private no-arg body q (obfuscated): runs the surface request it holds.
package androidx.camera.core;

public class c_2 {
    public final Runnable surfaceRequest;

    public c_2(Runnable surfaceRequest) {
        this.surfaceRequest = surfaceRequest;
    }

    public void q() {
        surfaceRequest.run();
    }
}
