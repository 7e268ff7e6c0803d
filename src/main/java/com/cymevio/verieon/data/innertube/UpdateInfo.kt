package com.cymevio.verieon.data.innertube

/** Details of an app update: version, APK download URL and notes. */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,    // download URL of the APK
    val notes: String,
)
