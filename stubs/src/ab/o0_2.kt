// Stand-in for Firebase Messaging's WakeLockHolder.completeWakefulIntent (package-private, obfuscated): releases
// the wake lock that a wakeful intent was started with, by the id the intent carries.
package ab

import android.content.Intent
import android.os.PowerManager

object o0_2 {
    const val EXTRA = "com.google.firebase.iid.WakeLockHolder.wakefulintent"

    @JvmField
    val held = HashMap<Int, PowerManager.WakeLock>()

    @JvmStatic
    fun b(intent: Intent) {
        synchronized(held) {
            val id = intent.getIntExtra(EXTRA, -1)
            intent.removeExtra(EXTRA)
            held.remove(id)?.takeIf { it.isHeld }?.release()
        }
    }
}
