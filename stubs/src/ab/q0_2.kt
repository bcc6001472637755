// Stand-in for Firebase Messaging's WithinAppServiceConnection.BindRequest (package-private, obfuscated): an intent
// and the task its waiters wait on, finished by `b.d(null)` (trySetResult).
package ab

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class q0_2(@JvmField val intent: Intent) {
    @JvmField
    val b = Completion()

    class Completion {
        val source = TaskCompletionSource<Void?>()

        fun d(result: Void?) = source.trySetResult(result)
    }
}
