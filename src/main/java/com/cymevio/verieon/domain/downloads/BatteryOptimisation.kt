package com.cymevio.verieon.domain.downloads

import android.content.Context
import android.os.PowerManager

object BatteryOptimisation {
    /** True when the system lets the app run in the background without battery optimisation. */
    fun isExempt(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return false
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }
}
