// Stand-in for AppMetrica's activation-barrier waiter (obfuscated): runs its action once the wait is over.
package io.appmetrica.analytics.impl

class P5(private val action: Runnable) {
    companion object {
        @JvmStatic
        fun a(waiter: P5) = waiter.action.run()
    }
}
