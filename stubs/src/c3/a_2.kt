// Stand-in for concurrent-futures-ktx's asListenableFuture completion lambda (obfuscated): hands the Deferred's
// outcome to the completer.
package c3

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

class a_2(val kind: Int, private val completer: CallbackToFutureAdapter.Completer<Any?>, private val deferred: Deferred<*>) :
    (Throwable?) -> Unit {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(cause: Throwable?) {
        when (cause) {
            null -> completer.set(deferred.getCompleted())
            is CancellationException -> completer.setCancelled()
            else -> completer.setException(cause)
        }
    }
}
