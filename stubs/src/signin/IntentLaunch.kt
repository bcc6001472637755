// Stand-in for a Flutter sign-in plugin's pending launch (not served on Maven Central): the activity that starts the
// intent and the result waiting for it.
package signin

import android.app.Activity
import embedding.ReplyResult

class IntentLaunch(@JvmField val activity: Activity, @JvmField val result: ReplyResult)
