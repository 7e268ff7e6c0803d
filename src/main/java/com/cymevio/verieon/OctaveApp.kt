package com.cymevio.verieon

import android.app.Application
import com.cymevio.verieon.diagnostics.CrashLog
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class OctaveApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Installed right after super.onCreate, before anything else the app starts.
        CrashLog.install(this)
    }
}
