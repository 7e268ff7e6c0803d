/*
 * Hilt-enabled application class whose onCreate calls CrashLog.install only after the superclass
 * setup has run.
 */
package com.cymevio.verieon

import com.cymevio.verieon.diagnostics.CrashLog
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class OctaveApp : Hilt_OctaveApp() {
    override fun onCreate() {
        super.onCreate()
        CrashLog.install(this)
    }
}
