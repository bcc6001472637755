// Stand-in for kotlinx.coroutines' JobSupport internals (obfuscated): a Deferred whose completion handler `B`
// registers.
package xe

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class z0_2(private val deferred: CompletableDeferred<Any?>) : Deferred<Any?> by deferred {
    fun B(invokeImmediately: Boolean, handler: q0_2) {
        deferred.invokeOnCompletion(handler)
    }
}
