package com.cymevio.verieon.ui.orbit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
private fun OrbitToolDot(
    label: String,
    angleDegrees: Float,
    ringRadiusPx: Float,
    discBoxSize: IntSize,
    icon: ImageVector,
    active: Boolean,
    onClick: () -> Unit
) {
    // Before layout reports the disc's size it is zero, so no dot is drawn rather than one placed
    // around a zero-sized centre.
    if (discBoxSize == IntSize.Zero) return
    val centre = Offset(discBoxSize.width / 2f, discBoxSize.height / 2f)
    val rawDotPoint = polarPoint(centre = centre, radiusPx = ringRadiusPx, angleDegrees = angleDegrees)
    val densityForDot = LocalDensity.current
    // Half the dot's size in pixels. For example, a 32.dp dot at density 2.5 gives 40 px.
    val dotRadiusPx = with(densityForDot) { OrbitTokens.toolDotSize.toPx() / 2f }
    // Each axis is clamped separately against its own box dimension.
    val x = clampDotCoordinate(rawDotPoint.x, discBoxSize.width, dotRadiusPx)
    val y = clampDotCoordinate(rawDotPoint.y, discBoxSize.height, dotRadiusPx)
    // Offset of the clamped dot position relative to the disc centre.
    val offset: Density.() -> IntOffset = remember(x, centre, y) {
        { IntOffset((x - centre.x).roundToInt(), (y - centre.y).roundToInt()) }
    }
    // The offset is measured from the disc centre, so this box must be centred in its parent for
    // the dot to land on the ring.
    Box(
        modifier = Modifier
            .offset(offset)
            .size(OrbitTokens.toolDotSize)
            .clip(CircleShape)
            .background(
                color = if (active) OrbitTokens.gold else OrbitTokens.surface,
                shape = CircleShape
            )
            .border(
                width = 1.dp,
                color = if (active) OrbitTokens.gold else OrbitTokens.ringGold,
                shape = CircleShape
            )
            .combinedClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The label doubles as the accessibility description.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(18.dp),
            tint = if (active) Color.Black else Color.White
        )
    }
}
