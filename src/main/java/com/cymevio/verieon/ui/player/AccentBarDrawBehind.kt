package com.cymevio.verieon.ui.player

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal class AccentBarDrawBehind(
    private val isCurrent: Boolean,
    private val accentColor: Color,
) : (DrawScope) -> Unit {
    /**
     * Draws nothing for non-current rows; both values are fixed, so a changed flag or colour needs
     * a new instance.
     */
    override fun invoke(scope: DrawScope) {
        // Marks the current track with a 4dp accent bar along the row's start edge.
        if (isCurrent) {
            scope.drawRect(
                color = accentColor,
                size = Size(with(scope) { 4.dp.toPx() }, scope.size.height),
            )
        }
    }
}
