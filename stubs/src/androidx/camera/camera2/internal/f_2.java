// Stand-in for an obfuscated camera2 Runnable body f_2 (CameraX internal): runs the action it holds.
package androidx.camera.camera2.internal;

public class f_2 {
    public final Runnable action;

    public f_2(Runnable action) {
        this.action = action;
    }

    public void a() {
        action.run();
    }
}
