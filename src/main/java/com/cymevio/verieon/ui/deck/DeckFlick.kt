package com.cymevio.verieon.ui.deck

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt
import kotlin.random.Random

/** Spring used for the return-to-rest settle. */
internal const val DECK_SPRING_STIFFNESS = 300f
/**
 * With unit mass the damping ratio is 22 / (2 × √300) ≈ 0.635, so the settle is underdamped and
 * overshoots slightly.
 */
internal const val DECK_SPRING_DAMPING = 22f

/** Minimum drag distance (dp) that counts as a flick. */
internal const val FLICK_THRESHOLD_DP = 96f

/** Damping ratio equivalent of the deck spring. */
internal fun deckDampingRatio(): Float = DECK_SPRING_DAMPING / (2f * sqrt(DECK_SPRING_STIFFNESS))

/** Resting rotations (degrees) of the cards peeking out of the fan. */
internal val FAN_PEEK_ROTATIONS_DEGREES = listOf(-8f, -4f, 4f)

/**
 * Pure resolution of a drag into a dominant direction. A drag under [thresholdPx] on both
 * axes is a no-op ([FlickDirection.NONE]) — the card must snap back and act on nothing.
 */
internal fun resolveFlickDirection(offsetX: Float, offsetY: Float, thresholdPx: Float): FlickDirection {
    val absX = abs(offsetX)
    val absY = abs(offsetY)
    // Only the larger axis is checked: (90, 90) with threshold 96 is NONE.
    if (max(absX, absY) < thresholdPx) return FlickDirection.NONE
    // Ties go horizontal: (100, -100) resolves to RIGHT, not UP.
    return if (absX >= absY) {
        if (offsetX > 0f) FlickDirection.RIGHT else FlickDirection.LEFT
    } else {
        if (offsetY > 0f) FlickDirection.DOWN else FlickDirection.UP
    }
}

/**
 * Maps a [FlickDirection] to the [FlickAction] for the surface being flicked.
 */
internal fun deckActionFor(direction: FlickDirection, surface: FlickSurface): FlickAction =
    when (surface) {
        FlickSurface.CARD -> when (direction) {
            FlickDirection.RIGHT -> FlickAction.PLAY
            FlickDirection.DOWN -> FlickAction.DISMISS
            // LEFT/UP trigger nothing on a card.
            else -> FlickAction.NONE
        }
        FlickSurface.UP_NEXT -> when (direction) {
            FlickDirection.RIGHT -> FlickAction.PLAY_NEXT
            FlickDirection.DOWN -> FlickAction.MOVE_TO_END
            FlickDirection.LEFT -> FlickAction.REMOVE
            FlickDirection.UP -> FlickAction.LIKE
            // Every direction has an action here, so the match lists each branch explicitly.
            FlickDirection.NONE -> FlickAction.NONE
        }
        FlickSurface.PLAYER_FAN -> when (direction) {
            FlickDirection.RIGHT -> FlickAction.PREVIOUS_TRACK
            FlickDirection.LEFT -> FlickAction.NEXT_TRACK
            FlickDirection.UP -> FlickAction.LIKE
            // DOWN triggers nothing on the player fan.
            else -> FlickAction.NONE
        }
    }

/** Direction + surface in one call; equals [FlickAction.NONE] when under threshold. */
internal fun resolveFlickAction(
    offsetX: Float,
    offsetY: Float,
    thresholdPx: Float,
    surface: FlickSurface,
): FlickAction = deckActionFor(resolveFlickDirection(offsetX, offsetY, thresholdPx), surface)

/** Moves the item at [from] to [to]; returns [items] unchanged for out-of-range or equal indices. */
internal fun <T> fanReorder(items: List<T>, from: Int, to: Int): List<T> {
    if (from !in items.indices || to !in items.indices || from == to) return items
    val toMutable = items.toMutableList()
    // Removal shifts later indices, so to lands in the shortened list: [a, b, c] moving 0 to 2
    // gives [b, c, a].
    val moved = toMutable.removeAt(from)
    toMutable.add(to, moved)
    return toMutable
}

/**
 * Draws a random "hand" from [candidates]: distinct by [key], full-shuffle, top [handSize];
 * fewer when the candidate pool is small, empty when there are no candidates or [handSize]
 * is not positive. [seed] is explicit so callers can re-deal deterministically.
 */
internal fun <T> dealHand(
    candidates: List<T>,
    handSize: Int = 5,
    seed: Long = 0L,
    key: (T) -> Any? = { it },
): List<T> {
    if (candidates.isEmpty() || handSize <= 0) return emptyList()
    // Deduplication runs before the shuffle and keeps the first item for each key; the same seed
    // deals the same hand.
    return candidates
        .distinctBy(key)
        .shuffled(Random(seed))
        .take(handSize)
}

/** Resting rotation (degrees) of a shelf card: alternates between -1.5 and +1.5 by index. */
internal fun shelfCardRotation(index: Int): Float = if (index % 2 == 0) -1.5f else 1.5f
