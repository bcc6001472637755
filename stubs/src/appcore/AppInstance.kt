// Stand-in for com.google.firebase.FirebaseApp: the app's context and name.
package appcore

import android.content.Context

class AppInstance(@JvmField val context: Context, @JvmField val name: String)
