/*
 * Walks one CameraControlState through three OptionsDispatcher requests. While inactive, a request
 * waits with pendingUpdate set and nothing pushed, and a newer request fails the older future with
 * OperationCanceledException. After activation, a request pushes the pending update once and
 * completes the one before it. TaskRunner mode 0 then completes the latest future with null and
 * clears callback.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.camera2.internal.Camera2CameraControlImplFactory;
import androidx.camera.core.CameraControl.OperationCanceledException;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class CameraControlOptionsTest {
    @Test
    public void inactiveUpdateWaitsNewRequestCancelsOldAndActivePushes() throws Exception {
        AtomicInteger pushes = new AtomicInteger();
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Direct executors keep every step synchronous; pushes counts session-config updates the
        // control sends.
        Camera2CameraControlImpl camera = Camera2CameraControlImplFactory.create(characteristics, Runnable::run, pushes::incrementAndGet);
        CameraControlState state = new CameraControlState(camera, Runnable::run);

        ListenableFuture<Object> first = CallbackToFutureAdapter.getFuture(new OptionsDispatcher(state, 0));
        assertTrue(state.pendingUpdate);
        assertFalse(first.isDone());
        assertEquals(0, pushes.get());

        // Mode 1 still replaces the waiting request: only the first future fails, and the second
        // stays open.
        ListenableFuture<Object> second = CallbackToFutureAdapter.getFuture(new OptionsDispatcher(state, 1));
        try {
            first.get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof OperationCanceledException);
        }
        assertTrue(first.isDone());
        assertFalse(second.isDone());

        // Set directly rather than through ActionRunner, so the dispatch that follows is what
        // pushes the pending update.
        state.active = true;
        ListenableFuture<Object> third = CallbackToFutureAdapter.getFuture(new OptionsDispatcher(state, 0));
        assertTrue(second.isDone());
        assertEquals(1, pushes.get());
        assertFalse(state.pendingUpdate);
        // Completes the outstanding third request with a null result.
        new TaskRunner(state, 0).run();
        assertEquals(null, third.get());
        assertEquals(null, state.callback);
    }
}
