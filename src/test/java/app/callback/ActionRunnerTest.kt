/*
 * Checks ActionRunner's modes against three kinds of target in one test. Mode 0 works on camera
 * control state, mode 1 on the selfie camera fragment, and modes 2 and 3 on listener and flag
 * holders. Camera control comes from Camera2CameraControlImplFactory with direct executors, so
 * each step runs inline and its assertions can follow immediately.
 */
package app.callback

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.camera2.internal.Camera2CameraControlImplFactory
import androidx.camera.core.CameraControl.OperationCanceledException
import androidx.concurrent.futures.CallbackToFutureAdapter
import events.ToggleListener
import host.ListenerHost
import io.appmetrica.analytics.impl.Zb
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowCameraCharacteristics
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.feature.selfie.ui.camera.SelfieCameraFragment

@RunWith(RobolectricTestRunner::class)
class ActionRunnerTest {
    @Test
    fun activationSelfieToggleListenerAndFlagKinds() {
        // Mode 0: activation pushes the update that waited; going inactive cancels the outstanding request.
        val pushes = AtomicInteger()
        // Runnable::run as executor runs work on the calling thread; pushes counts session-config
        // updates.
        val camera = Camera2CameraControlImplFactory.create(
            ShadowCameraCharacteristics.newCameraCharacteristics(), Runnable::run) { pushes.incrementAndGet() }
        val state = CameraControlState(camera, Runnable::run)
        // Registers a request while the state is inactive; the two activations after it must push
        // one update between them, not one each.
        CallbackToFutureAdapter.getFuture(OptionsDispatcher(state, 0))
        ActionRunner(state, true, 0).run()
        ActionRunner(state, true, 0).run()
        assertEquals(1, pushes.get())
        assertFalse(state.pendingUpdate)
        // Clearing callback first lets the next getFuture store a fresh completer. Deactivation
        // must then fail that future with OperationCanceledException and clear the field.
        state.callback = null
        val outstanding = CallbackToFutureAdapter.getFuture<Any?> { state.callback = it; "request" }
        ActionRunner(state, false, 0).run()
        val cause = try { outstanding.get(); null } catch (e: ExecutionException) { e.cause }
        assertTrue(cause is OperationCanceledException)
        assertNull(state.callback)

        // Mode 1: the selfie screen's frame turns active with the face check.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.SdkBioTheme) }.setup().get()
        val selfie = SelfieCameraFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, selfie).commitNow()
        ActionRunner(selfie, true, 1).run()
        assertTrue(selfie.binding!!.selfieFrame.isActive)
        ActionRunner(selfie, false, 1).run()
        assertFalse(selfie.binding!!.selfieFrame.isActive)

        // Mode 2 tells the host's listener, when there is one; other modes set the flag.
        val host = ListenerHost()
        // The first run has no listener and must not fail; toggles then shows that only the later
        // run reached the listener.
        ActionRunner(host, true, 2).run()
        val toggles = ArrayList<Boolean>()
        host.listener = ToggleListener { toggles.add(it) }
        ActionRunner(host, true, 2).run()
        assertEquals(listOf(true), toggles)
        val flag = Zb()
        // Mode 3 is expected to set enabled on the object it is given.
        ActionRunner(flag, true, 3).run()
        assertTrue(flag.enabled)
    }
}
