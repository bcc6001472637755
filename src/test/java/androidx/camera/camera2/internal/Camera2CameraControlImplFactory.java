/*
 * create wraps the characteristics as camera id "0" and gives the control its own single-thread
 * scheduled executor alongside the caller's executor. It passes a callback that forwards
 * session-config updates to onUpdate and ignores capture requests.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.SessionConfig;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Test access to the package-private constructor; each session-config update runs onUpdate. */
public final class Camera2CameraControlImplFactory {
    public static Camera2CameraControlImpl create(CameraCharacteristics characteristics, Executor executor, Runnable onUpdate) {
        // Tests count onUpdate calls to tell whether a session-config update reached the camera
        // control.
        CameraControlInternal.ControlUpdateCallback callback = new CameraControlInternal.ControlUpdateCallback() {
            @Override
            public void onCameraControlUpdateSessionConfig() {
                onUpdate.run();
            }

            @Override
            public void onCameraControlCaptureRequests(List captureConfigs) {
            }
        };
        return new Camera2CameraControlImpl(CameraCharacteristicsCompat.toCameraCharacteristicsCompat(characteristics, "0"),
                Executors.newSingleThreadScheduledExecutor(), executor, callback);
    }
}
