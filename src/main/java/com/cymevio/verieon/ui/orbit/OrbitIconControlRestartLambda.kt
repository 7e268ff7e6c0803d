/*
 * Holds the eight arguments of an icon control and passes them, with the composer and force flag
 * of each call, to restartOrbitIconControl.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

// Captures the control's arguments so it can be invoked again on recomposition.
class OrbitIconControlRestartLambda(
    val label: String,
    val width: Float,
    val height: Float,
    val color: Long,
    val icon: ImageVector,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val changed: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Each restart sends the captured changed mask, not the force value, so every call gets the
     * same icon, colour, size and enabled state.
     */
    override fun invoke(composer: Composer?, force: Int): Unit = restartOrbitIconControl(
        label = label,
        width = width,
        height = height,
        color = color,
        icon = icon,
        enabled = enabled,
        onClick = onClick,
        changed = changed,
        composer = composer,
        force = force,
    )
}
