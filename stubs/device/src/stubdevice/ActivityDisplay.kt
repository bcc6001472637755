// Stand-in for the device's display of an activity: on a device an activity's context belongs to the screen's
// display, but Robolectric's activity contexts belong to none and refuse `Context.getDisplay()`. With this shadow
// (`@Config(shadows = [ActivityDisplay::class])`) every context answers with the one screen, as on a phone.
package stubdevice

import android.hardware.display.DisplayManager
import android.view.Display
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class ActivityDisplay : ShadowContextImpl() {

    @Implementation
    protected fun getDisplay(): Display =
        RuntimeEnvironment.getApplication().getSystemService(DisplayManager::class.java)!!.getDisplay(Display.DEFAULT_DISPLAY)
}
