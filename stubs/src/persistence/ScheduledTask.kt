// Stand-in for the resolver of CameraX's Futures.makeTimeoutFuture (R8-merged): the input future's outcome, or null
// once the timeout passes first (the input is then cancelled).
package persistence

import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.Futures
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class ScheduledTask(
    private val input: ListenableFuture<Any?>,
    private val scheduler: ScheduledExecutorService,
    private val timeoutMs: Long,
    private val kind: Int,
) : Resolver<Any?> {
    override fun attachCompleter(completer: Completer<Any?>): Any {
        Futures.propagate(input, completer)
        if (!input.isDone) {
            val timeout = scheduler.schedule({
                completer.set(null)
                input.cancel(true)
            }, timeoutMs, TimeUnit.MILLISECONDS)
            input.addListener({ timeout.cancel(true) }, CameraXExecutors.directExecutor())
        }
        return "TimeoutFuture[$input]"
    }
}
