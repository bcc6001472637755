// Stand-in for AppMetrica's app-standby-bucket reader (obfuscated): reads the bucket from UsageStatsManager.
package io.appmetrica.analytics.impl

import android.app.usage.UsageStatsManager

object C2 {
    @JvmStatic
    fun c(reader: l2_2, manager: UsageStatsManager?): Any? = manager?.let { reader.bucket(it) }
}
