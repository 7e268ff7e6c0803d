package com.cymevio.verieon.ui.player

/**
 * Decides whether the app should prompt for `POST_NOTIFICATIONS` at runtime:
 * only on API 33+, when it is not granted and has not been asked for yet.
 */
object NotificationPermissionGate {
    /**
     * @param sdkInt the current Android API level.
     * @param granted whether `POST_NOTIFICATIONS` is already granted.
     * @param alreadyAsked whether the app has previously requested this permission.
     */
    fun shouldRequestNotificationPermission(
        sdkInt: Int,
        granted: Boolean,
        alreadyAsked: Boolean,
    ): Boolean = sdkInt >= 33 && !granted && !alreadyAsked
}
