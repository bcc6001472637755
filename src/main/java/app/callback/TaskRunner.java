/*
 * Runs one deferred action chosen by mode, casting the target to the type that action expects.
 * Some actions are unrelated to the others. They include completing a camera-control request,
 * saving a string queue to preferences, ending a service intent that took too long, and writing
 * changed session values and keys. Others handed-off work rather than loop on it: feeding the
 * newest pending image to an analyzer and running queued tasks until a blocker appears. Where
 * state is shared, each action takes the target's own lock before touching it.
 */
package app.callback;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;

import common.ServiceIntentTask;

import events.Trigger;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import com.google.common.util.concurrent.ListenableFuture;

import handlers.Dispatcher;
import handlers.PendingRunnable;

import imaging.CaptureProgressListener;
import imaging.ImageAnalyzer;
import androidx.camera.core.ImageProxy;
import imaging.SessionRef;

import io.appmetrica.analytics.impl.m2_2;
import io.appmetrica.analytics.impl.s1_2;
import io.appmetrica.analytics.impl.w0_2;
import io.flutter.plugin.platform.r;
import io.sentry.android.core.internal.modules.AssetsModulesLoader;
import io.sentry.android.replay.ReplayIntegration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import loader.EngineTask;

import metadata.KeyMap;
import metadata.KeysHolder;

import prefs.PreferenceQueue;

import processing.CaptureTask;
import processing.ProcessingSession;

import queue.TaskQueue;

import scheduling.DelayedAction;

import state.SessionMetadata;

import tasks.QueuedTask;

public final class TaskRunner implements Runnable {
    // Selects which action run() performs on the target.
    public final int mode;
    /**
     * Its runtime type must match the mode, or the cast in run() throws ClassCastException.
     */
    public final Object target;

    public TaskRunner(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                CameraControlState controlState = (CameraControlState) this.target;
                Completer completer = controlState.callback;
                // Runs when the session update started by OptionsApplyTask or ActionRunner
                // completes; if a newer request or deactivation already failed and cleared the
                // callback, there is nothing to complete.
                if (completer != null) {
                    completer.set(null);
                    // Clearing it means the completer is completed only once.
                    controlState.callback = null;
                    return;
                }
                return;
            case 1:
                PreferenceQueue preferenceQueue = (PreferenceQueue) this.target;
                // Holding the queue's lock while joining means no element can be added
                // mid-iteration; each element is followed by the separator, so ["a","b"] with ","
                // is saved as "a,b,".
                synchronized (preferenceQueue.queue) {
                    SharedPreferences.Editor editor = preferenceQueue.preferences.edit();
                    String key = preferenceQueue.key;
                    StringBuilder builder = new StringBuilder();
                    for (String s : preferenceQueue.queue) {
                        builder.append(s);
                        builder.append(preferenceQueue.separator);
                    }
                    // commit() writes the preferences synchronously on this thread.
                    editor.putString(key, builder.toString()).commit();
                }
                return;
            case 2:
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + ((ServiceIntentTask) this.target).intent.getAction() + " finishing.");
                ((ServiceIntentTask) this.target).completion.complete(null);
                return;
            case 3:
                ((EngineTask) this.target).engine.jni.prefetchDefaultFontManager();
                return;
            case 4:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) this.target;
                processLifecycleOwner.dispatchPauseIfNeeded$lifecycle_process_release();
                // Called after pause, in that order.
                processLifecycleOwner.dispatchStopIfNeeded$lifecycle_process_release();
                return;
            case 5:
                PendingRunnable pendingRunnable = (PendingRunnable) this.target;
                Runnable runnable = pendingRunnable.runnable;
                if (runnable != null) {
                    runnable.run();
                    // Cleared only after a normal run, so the runnable runs once; if it throws, it
                    // stays set.
                    pendingRunnable.runnable = null;
                    return;
                }
                return;
            case 6:
                Dispatcher.dispatch((Dispatcher) this.target);
                return;
            case 7:
                Runnable runnable2 = (Runnable) this.target;
                // Lower values mean higher priority on Android; the change stays on this thread
                // after the runnable returns.
                android.os.Process.setThreadPriority(-3);
                runnable2.run();
                return;
            case 8:
                Object lock = ((ImageAnalyzer) this.target).lock;
                ImageAnalyzer analyzer = (ImageAnalyzer) this.target;
                synchronized (lock) {
                    // Marks the previous analysis as finished, then analyzes any image that
                    // arrived meanwhile, so only the newest waiting frame is processed and older
                    // ones are never queued.
                    analyzer.inFlight = null;
                    ImageProxy pending = analyzer.pending;
                    if (pending != null) {
                        analyzer.pending = null;
                        analyzer.analyze(pending);
                    }
                }
                return;
            case 9:
                ((androidx.camera.core.c_2) this.target).q();
                return;
            case 10:
                ((MaterialButton) this.target).refreshDrawableState();
                return;
            case 11:
                SessionMetadata metadata = (SessionMetadata) this.target;
                String value = null;
                boolean changed = false;
                synchronized (metadata.valueRef) {
                    // The mark flags an unsaved value; reading and unmarking under the lock keeps
                    // two runs from saving the same change twice.
                    if (metadata.valueRef.isMarked()) {
                        value = metadata.valueRef.getReference();
                        metadata.valueRef.set(value, false);
                        changed = true;
                    }
                }
                // The write happens outside the lock so other threads are not blocked on it; if
                // nothing was marked, nothing is written.
                if (changed) {
                    metadata.writer.writeValue(metadata.sessionId, value);
                    return;
                }
                return;
            case 12:
                KeysHolder keys = (KeysHolder) this.target;
                // Reset before the flush starts, so a change made during this run is not lost for
                // want of a new write.
                keys.pendingWrite.set(null);
                Map map = null;
                synchronized (keys) {
                    if (keys.keysRef.isMarked()) {
                        KeyMap reference = keys.keysRef.getReference();
                        synchronized (reference) {
                            // Copies the entries under the map's own lock into an unmodifiable
                            // map, so the writer sees a fixed set even if keys change during the
                            // write.
                            map = Collections.unmodifiableMap(new HashMap(reference.entries));
                        }
                        // The mark is cleared in the same locked section as the copy, so a change
                        // made after it re-marks the reference for the next flush.
                        keys.keysRef.set(keys.keysRef.getReference(), false);
                    }
                }
                if (map != null) {
                    SessionMetadata owner = keys.owner;
                    // The keys are written under the owning session's id and this holder's
                    // category.
                    owner.writer.writeKeys(owner.sessionId, map, keys.category);
                    return;
                }
                return;
            case 13:
                ((CarouselLayoutManager) this.target).requestLayout();
                return;
            case 14:
                ((Trigger) this.target).fire();
                return;
            case 15:
                ProcessingSession session = ((SessionRef) this.target).holder.session;
                if (session != null) {
                    // With no current session there is nothing to close.
                    session.processor.close();
                    return;
                }
                return;
            case 16:
                CaptureProgressListener listener = ((CaptureTask) this.target).progressListener;
                if (listener != null) {
                    // 100 is sent as the final progress value; with no listener nothing is
                    // reported.
                    listener.onCaptureProcessProgressed(100);
                    return;
                }
                return;
            case 17:
                ((androidx.camera.camera2.internal.f_2) this.target).a();
                return;
            case 18:
                ((androidx.camera.camera2.internal.g_2) this.target).a();
                return;
            case 19:
                ((ListenableFuture) this.target).cancel(true);
                return;
            case 20:
                ((DelayedAction) this.target).action.invoke();
                return;
            case 21:
                TaskQueue taskQueue = (TaskQueue) this.target;
                ArrayList queued = taskQueue.pending;
                // Tasks run in order from the head; the blocker is checked before each one, so a
                // task that sets it stops the loop after it is removed.
                while (!queued.isEmpty() && taskQueue.blocker == null) {
                    ((QueuedTask) queued.get(0)).runnable.run();
                    // A task is removed only after it returns, so one that throws stays at the
                    // head and runs again on the next drain.
                    queued.remove(0);
                }
                return;
            case 22:
                ((io.appmetrica.analytics.impl.e_2) this.target).a();
                return;
            case 23:
                m2_2.a((m2_2) this.target);
                return;
            case 24:
                ((s1_2) this.target).e();
                return;
            case 25:
                s1_2.a((Object[]) this.target);
                return;
            case 26:
                ((w0_2) this.target).o();
                return;
            case 27:
                ((r) this.target).f(false);
                return;
            case 28:
                AssetsModulesLoader.a((AssetsModulesLoader) this.target);
                return;
            default:
                ReplayIntegration.b((ReplayIntegration) this.target);
                return;
        }
    }
}
