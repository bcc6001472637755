// Stand-in for AppMetrica's standby-bucket provider (obfuscated).
package io.appmetrica.analytics.impl

import android.app.usage.UsageStatsManager

class l2_2 {
    fun bucket(manager: UsageStatsManager): Int = manager.appStandbyBucket
}
