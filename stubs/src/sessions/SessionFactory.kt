// Stand-in for firebase-sessions' application-info factory: the Android application info of the app.
package sessions

import android.content.pm.ApplicationInfo
import appcore.AppInstance

object SessionFactory {
    @JvmStatic
    fun create(app: AppInstance): ApplicationInfo = app.context.applicationContext.applicationInfo
}
