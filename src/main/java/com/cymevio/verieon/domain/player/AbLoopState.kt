package com.cymevio.verieon.domain.player

/**
 * A-B loop points of the current track in milliseconds. The loop runs once both points are set,
 * and point B always lies after point A.
 */
data class AbLoopState(
    val pointA: Long? = null,
    val pointB: Long? = null,
) {
    val isActive: Boolean
        get() = pointA != null && pointB != null

    /** True once playback has reached point B of an active loop. */
    fun shouldLoopBack(positionMs: Long): Boolean {
        val b = pointB ?: return false
        return isActive && positionMs >= b
    }

    /** Sets A; a B that no longer lies after the new A is dropped. */
    fun withPointA(positionMs: Long): AbLoopState =
        copy(pointA = positionMs, pointB = pointB?.takeIf { it > positionMs })

    /** Sets B only after A is set and past it; otherwise the state stays as it is. */
    fun withPointB(positionMs: Long): AbLoopState {
        val a = pointA ?: return this
        return if (positionMs > a) copy(pointB = positionMs) else this
    }
}
