// Stand-in for the host's crash-reporter hook (errors.captureFailure), which is not part of this SDK: it writes the
// failure to the Android log, where a crash reporter would pick it up.
package errors

import android.util.Log

fun Throwable.captureFailure() {
    Log.e("captureFailure", message, this)
}
