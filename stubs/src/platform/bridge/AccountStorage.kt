// Stand-in for the GMS sign-in store (auth.api.signin.internal.Storage), whose key, lock and preferences are
// private: the saved default account and its options in shared preferences.
package platform.bridge

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class AccountStorage private constructor(@JvmField val preferences: SharedPreferences) {
    @JvmField
    val lock: Lock = ReentrantLock()

    /** The saved default account's JSON, or null. */
    fun loadDefaultAccount(): Any? {
        val name = readValue("defaultGoogleSignInAccount") ?: return null
        return readValue(buildKey("googleSignInAccount", name))
    }

    fun readValue(key: String): String? {
        lock.lock()
        try {
            return preferences.getString(key, null)
        } finally {
            lock.unlock()
        }
    }

    companion object {
        private var instance: AccountStorage? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AccountStorage = instance ?: AccountStorage(
            context.applicationContext.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)
        ).also { instance = it }

        @JvmStatic
        fun buildKey(prefix: String, suffix: String?): String = "$prefix:$suffix"
    }
}
