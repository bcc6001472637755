/*
 * Routes many unrelated library callbacks through one class: each instance pairs a captured target
 * with an integer kind, and most interface methods cast the target and branch on kind to pick the
 * body that runs. The kind must always come with a target of the matching type, or the cast throws
 * ClassCastException. Any kind not matched by a when falls through to its else branch. Some bodies
 * pass follow-up work to DispatchRunnable with their own kind codes, and the CameraX shutdown
 * branch builds a nested CallbackDispatcher with kind 23 to create a future.
 */
package app.dispatch

import ab.o0_2
import ab.q0_2

import android.app.usage.UsageStatsManager
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.impl.utils.futures.Futures
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver

import androidx.camera.core.ImageProxy
import b0.g1_2
import androidx.camera.core.ImageCaptureException

import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.camera.core.impl.utils.Threads
import com.google.firebase.sessions.SessionEvent
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper

import com.google.android.gms.tasks.Tasks

import androidx.camera.core.impl.ImageReaderProxy

import ib.m0_2

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.flutter.pigeon.Pigeon
import io.appmetrica.analytics.impl.C2
import io.appmetrica.analytics.impl.P5
import io.appmetrica.analytics.impl.l2_2

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledFuture

import org.json.JSONException
import org.json.JSONObject

import ru.telvolin.biometry.sdk.feature.registration.ui.intro.RegistrationIntroFragment
import ru.telvolin.biometry.sdk.feature.selfie.ui.camera.SelfieCameraFragment

/**
 * Shared implementation of many callback interfaces; [kind] selects which callback body runs
 * against the captured [target].
 */
class CallbackDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : Continuation<Any?, Any?>, OnCompleteListener<Any?>, Resolver<Any?>, ImageAnalysis.Analyzer, ImageReaderProxy.OnImageAvailableListener, ActivityResultCallback<Any?>, OnSuccessListener<Any?>, ObjectConstructor<Any?>, SuccessContinuation<Any?, Any?>, gd.c_2, Transformer<Any, Any?>, gd.b_2, FunctionWithThrowable<Any?, Any?>, ActivationBarrierCallback {
  /**
   * Kind 12 treats the result as a picked image Uri, which may be null; every other kind treats it
   * as a Boolean permission grant, so a null result fails the cast there.
   */
  override fun onActivityResult(result: Any?): Unit {
    when (kind) {
      12 -> RegistrationIntroFragment.onImagePicked(
          target as RegistrationIntroFragment, result as Uri?)
      else -> SelfieCameraFragment.onPermissionResult(
          target as SelfieCameraFragment, result as Boolean)
    }
  }

  /**
   * Ignores kind and forwards each frame unchanged, so the target analyzer becomes responsible for
   * closing the image.
   */
  override fun analyze(image: ImageProxy): Unit = (target as ImageAnalysis.Analyzer).analyze(image)

  /**
   * Kind 24 logs the event type, encodes the event with m0_2.b.p and returns the text as UTF-8
   * bytes; any other kind passes the possibly null input to C2.c along with the target.
   */
  override fun apply(input: Any): Any? = when (kind) {
    24 -> {
      val sessions = target as ib.k_2
      val event = input as SessionEvent
      val encoded = m0_2.b.p(event)
      Log.d("FirebaseSessions", "Session Event Type: " + event.eventType.name)
      encoded.toByteArray(Charsets.UTF_8)
    }
    else -> C2.c(target as l2_2, input as UsageStatsManager?)
  }

  /**
   * Kind 8 counts and forwards the reader; any other kind acquires the latest image and hands it
   * to the node, or fails or retries the node's pending request.
   */
  override fun onImageAvailable(imageReader: ImageReaderProxy) {
    when (kind) {
      8 -> {
        val reader = target as g1_2
        // The counter is bumped under the reader's lock before delegating, so readers holding
        // that lock see it first.
        synchronized(reader.a) {
          reader.c++
        }
        reader.d(imageReader)
      }
      else -> {
        val node = target as u.g1_2
        try {
          // acquireLatestImage can return null when nothing is queued; that path and the
          // IllegalStateException path below run the same failure handling.
          val image = imageReader.acquireLatestImage()
          if (image != null) {
            node.h(image)
          } else {
            // Nothing happens when no request is pending; its id is saved and compared again after
            // the main-thread check, so the failure only lands on that same request.
            val current = node.b as g0.n_2?
            if (current != null) {
              val id = current.a
              val cause = ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", null)
              // checkMainThread throws unless it is called on the main thread, so this callback
              // must be delivered there.
              Threads.checkMainThread()
              val now = node.b as g0.n_2?
              if (now != null && now.a == id) {
                val tracker = now.g
                val request = tracker.a
                Threads.checkMainThread()
                // When the tracker's g flag is already set, the failure is dropped.
                if (!tracker.g) {
                  Threads.checkMainThread()
                  val remaining = request.a
                  val hasRetry: Boolean
                  // Retry budget: with request.a at 2 it drops to 1 and a retry follows; at 0 no
                  // retry is left.
                  if (remaining > 0) {
                    request.a = remaining - 1
                    hasRetry = true
                  } else {
                    hasRetry = false
                  }
                  if (!hasRetry) {
                    Threads.checkMainThread()
                    // With no retry left, the final failure goes to the request's executor c as a
                    // kind 19 runnable carrying the cause.
                    request.c.execute(DispatchRunnable(19, request, cause))
                  }
                  // tracker.a() and e.b(cause) run in both cases; only a retry hands the request
                  // back through b.d.
                  tracker.a()
                  tracker.e.b(cause)
                  if (hasRetry) {
                    tracker.b.d(request)
                  }
                }
              }
            }
          }
        } catch (e: IllegalStateException) {
          // Same handling as the null-image case, except the thrown exception becomes the cause.
          val current = node.b as g0.n_2?
          if (current != null) {
            val id = current.a
            val cause = ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", e)
            Threads.checkMainThread()
            val now = node.b as g0.n_2?
            if (now != null && now.a == id) {
              val tracker = now.g
              val request = tracker.a
              Threads.checkMainThread()
              if (!tracker.g) {
                Threads.checkMainThread()
                val remaining = request.a
                val hasRetry: Boolean
                if (remaining > 0) {
                  request.a = remaining - 1
                  hasRetry = true
                } else {
                  hasRetry = false
                }
                if (!hasRetry) {
                  Threads.checkMainThread()
                  request.c.execute(DispatchRunnable(19, request, cause))
                }
                tracker.a()
                tracker.e.b(cause)
                if (hasRetry) {
                  tracker.b.d(request)
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Kind 17 calls a no-argument constructor and wraps each reflective failure in RuntimeException;
   * for InvocationTargetException it attaches the cause the constructor itself threw.
   */
  override fun construct(): Any? = when (kind) {
    17 -> {
      val ctor = target as Constructor<*>
      try {
        ctor.newInstance()
      } catch (e: InstantiationException) {
        throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(ctor) + "' with no args", e)
      } catch (e: InvocationTargetException) {
        throw RuntimeException(
            "Failed to invoke constructor '" + ReflectionHelper.constructorToString(ctor) + "' with no args", e.cause)
      } catch (e: IllegalAccessException) {
        throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
      }
    }
    else -> {
      // For other kinds, UnsafeAllocator creates the instance without running a constructor, and
      // any failure is rethrown with advice to add an InstanceCreator, a TypeAdapter or a no-args
      // constructor.
      val rawType = target as Class<*>
      try {
        UnsafeAllocator.INSTANCE.newInstance(rawType)
      } catch (e: Exception) {
        throw RuntimeException("Unable to create instance of " + rawType + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
      }
    }
  }

  /**
   * The incoming task is ignored by every kind. Kind 0 releases one latch waiter and returns null,
   * kind 10 returns the Task that the Callable yields, and kind 11 runs the Runnable and returns
   * an already completed null Task. Other kinds read the target Task's result, which throws if
   * that task is unfinished or failed.
   */
  override fun then(task: Task<Any?>): Any? = when (kind) {
    0 -> {
      (target as CountDownLatch).countDown()
      null
    }
    10 -> (target as Callable<*>).call() as Task<*>?
    11 -> {
      (target as Runnable).run()
      Tasks.forResult(null)
    }
    else -> (target as Task<*>).result as eb.r?
  }

  /**
   * Passes the channel message and its reply to the Pigeon handler that kind selects: 25, 26, or
   * the deep link holder for any other kind.
   */
  override fun k(message: Any?, reply: fd.k_2): Unit {
    when (kind) {
      25 -> Pigeon.AppMetricaConfigConverterPigeon.a(target as Pigeon.AppMetricaConfigConverterPigeon, message, reply)
      26 -> Pigeon.AppMetricaLibraryAdapterPigeon.a(target as Pigeon.AppMetricaLibraryAdapterPigeon, message, reply)
      else -> Pigeon.InitialDeepLinkHolderPigeon.a(target as Pigeon.InitialDeepLinkHolderPigeon, message, reply)
    }
  }

  /**
   * The reply counts as not handled when it is null or has no readable boolean "handled"; a JSON
   * failure is logged, and the handler is still answered with false.
   */
  override fun m(reply: Any?) {
    val handler = target as u0.d_2
    var handled = false
    if (reply != null) {
      try {
        handled = (reply as JSONObject).getBoolean("handled")
      } catch (e: JSONException) {
        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e)
      }
    }
    (handler.b as ca.i).k(handled)
  }

  /**
   * Runs whether the task succeeded or failed: kind 1 passes the intent to o0_2.b, kind 2 calls
   * d(null) on the target's b, and other kinds cancel the scheduled future without interrupting
   * it.
   */
  override fun onComplete(task: Task<Any?>) {
    when (kind) {
      1 -> {
        val intent = target as Intent
        o0_2.b(intent)
      }
      2 -> {
        (target as q0_2).b.d(null)
      }
      else -> {
        (target as ScheduledFuture<*>).cancel(false)
      }
    }
  }

  /**
   * Ignores kind and passes the result, together with the target analyzer, to the success handler.
   */
  override fun onSuccess(result: Any?): Unit =
      ru.telvolin.biometry.sdk.feature.selfie.ui.camera.SelfieDetectionSuccess.onSuccess(
          target as ru.telvolin.biometry.sdk.feature.selfie.ui.camera.SelfieFrameAnalyzer, result)

  override fun onWaitFinished(): Unit = P5.a(target as P5)

  /**
   * Discards the previous result, which must be null or an eb.g_2, and returns a completed Task
   * holding the captured target.
   */
  override fun then(result: Any?): Task<Any?> {
    val value = target as eb.i
    result as eb.g_2?
    return Tasks.forResult<Any?>(value)
  }

  /**
   * Called by CallbackToFutureAdapter.getFuture while it builds its future; each returned string
   * only labels that future.
   */
  override fun attachCompleter(completer: Completer<Any?>): Any? = when (kind) {
    5 -> {
      val camera = target as androidx.camera.core.b_2
      camera.n.e()
      val released = camera.a
      // Under the lock on released.a, an empty b yields the stored future d or an already
      // completed one; otherwise every entry of b is moved into c, released, and cleared from b.
      val deinitFuture: ListenableFuture<*> = synchronized(released.a) {
        if (released.b.isEmpty()) {
          released.d ?: Futures.immediateFuture(null)
        } else {
          // The future is created at most once and kept in d, so repeated shutdowns share it; a
          // kind 23 dispatcher receives its completer.
          val future: ListenableFuture<Any?> = released.d ?: CallbackToFutureAdapter.getFuture(CallbackDispatcher(released, 23)).also {
            released.d = it
          }
          released.c.addAll(released.b.values)
          for (cameraInternal in released.b.values) {
            // Each release listener runs on the direct executor as a kind 22 runnable for that
            // entry.
            cameraInternal.release().addListener(DispatchRunnable(22, released, cameraInternal), CameraXExecutors.directExecutor())
          }
          released.b.clear()
          future
        }
      }
      // Completing the outer completer is left to a kind 6 runnable on camera.d once deinit
      // finishes.
      deinitFuture.addListener(DispatchRunnable(6, camera, completer), camera.d)
      "CameraX shutdownInternal"
    }
    13 -> {
      val deferred = target as xe.z0_2
      // Kind 13 builds a handler from the completer and the deferred and registers it through
      // B(true, ...), so the completer depends on how the deferred ends.
      val onCompletion = c3.a_2(0, completer, deferred)
      deferred.B(true, xe.q0_2(onCompletion, 0))
      "Deferred.asListenableFuture"
    }
    else -> {
      val repository = target as h0.d0_2
      // The completer is only stored, under the lock on repository.a; nothing here completes it.
      synchronized(repository.a) { repository.e = completer }
      "CameraRepository-deinit"
    }
  }
}
