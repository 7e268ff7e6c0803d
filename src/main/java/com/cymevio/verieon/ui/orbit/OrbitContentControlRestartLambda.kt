/*
 * Holds the nine arguments of a content control and hands them, together with the composer and
 * force flag it is called with, to restartOrbitContentControl.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.runtime.Composer

// Captures the control's arguments so it can be invoked again on recomposition.
class OrbitContentControlRestartLambda(
    val label: String,
    val width: Float,
    val height: Float,
    val color: Long,
    val index: Int,
    val count: Int,
    val onClick: () -> Unit,
    val content: Function2<Composer?, Int, Unit>,
    val changed: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Only the composer and force come from the call; changed is always the value fixed at
     * construction, so every restart reuses the same label, sizes, colour, index, count, click
     * handler and content.
     */
    override fun invoke(composer: Composer?, force: Int): Unit = restartOrbitContentControl(
        label = label,
        width = width,
        height = height,
        color = color,
        index = index,
        count = count,
        onClick = onClick,
        content = content,
        changed = changed,
        composer = composer,
        force = force,
    )
}
