package ru.telvolin.biometry.sdk

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

/**
 * Ends the flow as cancelled; a [reason] is put into the result for the host.
 */
fun Fragment.endWithCancel(reason: IdentificationCancelReason? = null) {
    val activity = activity ?: return
    activity.runOnUiThread {
        activity.setResult(Activity.RESULT_CANCELED, reason?.let { Intent().putExtra(IdentificationCancelReason.EXTRA, it.name) })
        activity.finish()
    }
}
