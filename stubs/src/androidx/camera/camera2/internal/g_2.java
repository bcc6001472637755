// Stand-in for an obfuscated camera2 Runnable body g_2 (CameraX internal): runs the action it holds.
package androidx.camera.camera2.internal;

public class g_2 {
    public final Runnable action;

    public g_2(Runnable action) {
        this.action = action;
    }

    public void a() {
        action.run();
    }
}
