package com.cymevio.verieon.ui.avatar

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Renders a [AvatarSpec] as a circular avatar in code. No image assets required.
 *
 * Composition (bottom to top):
 *   1. accent-tinted background disc and ring
 *   2. hair volume behind the face for some styles
 *   3. shoulders/top accent shape
 *   4. face circle (skin tone)
 *   5. hair shape per style over the face (colored with hairColor)
 *   6. bob sides / wavy strands
 *   7. optional beard
 *   8. eyes + small smile
 *   9. optional earrings
 */
@Composable
fun AvatarView(
    spec: AvatarSpec,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
) {
    Canvas(modifier = modifier.size(size)) {
        // Geometry comes from the size parameter converted with the canvas density, not from the
        // measured canvas size.
        val px = size.toPx()
        drawAvatar(spec, px)
    }
}

@Composable
fun AvatarViewById(id: String?, modifier: Modifier = Modifier, size: Dp = 40.dp) {
    AvatarView(Avatar.resolve(id), modifier, size)
}

/**
 * Every coordinate is a fraction of s, so the drawing scales with the requested size. With s = 100
 * px the face is centred at (50, 44) with radius 30, spanning y 14 to 74.
 */
private fun DrawScope.drawAvatar(spec: AvatarSpec, s: Float) {
    val cx = s / 2f
    // face geometry (approximate a cute round face)
    val faceCy = s * 0.44f
    val faceR = s * 0.30f

    // 1) background disc - tint of the accent
    drawCircle(
        color = spec.accent.copy(alpha = 0.22f),
        radius = s * 0.5f,
        center = Offset(cx, s / 2f),
    )
    // ring
    drawCircle(
        color = spec.accent.copy(alpha = 0.6f),
        radius = s * 0.485f,
        center = Offset(cx, s / 2f),
        style = Stroke(width = s * 0.025f),
    )

    // 2) hair volume behind the face
    when (spec.hairStyle) {
        // This circle is larger and lower than the face, so hair shows beyond the face at the
        // sides and below the chin. The shoulders drawn next cover its lower edge.
        HairStyle.LONG -> {
            // full flowing hair covering sides too
            drawCircle(spec.hairColor, radius = s * 0.36f, center = Offset(cx, s * 0.46f))
        }
        HairStyle.BUN -> {
            // hair cap + top bun
            drawCircle(spec.hairColor, radius = s * 0.33f, center = Offset(cx, s * 0.44f))
            // With its centre at 0.10 × s and radius 0.10 × s, the bun's top touches the canvas
            // top.
            drawCircle(spec.hairColor, radius = s * 0.10f, center = Offset(cx, s * 0.10f))
        }
        HairStyle.PONYTAIL -> {
            drawCircle(spec.hairColor, radius = s * 0.33f, center = Offset(cx, s * 0.44f))
            // side ponytail blob
            drawLine(
                color = spec.hairColor,
                start = Offset(cx + s * 0.30f, s * 0.34f),
                end = Offset(cx + s * 0.36f, s * 0.66f),
                strokeWidth = s * 0.10f,
                cap = StrokeCap.Round,
            )
            drawCircle(
                spec.hairColor, radius = s * 0.08f,
                center = Offset(cx + s * 0.30f, s * 0.32f)
            )
        }
        HairStyle.BOB -> {
            drawCircle(spec.hairColor, radius = s * 0.35f, center = Offset(cx, s * 0.44f))
        }
        HairStyle.WAVY -> {
            drawCircle(spec.hairColor, radius = s * 0.35f, center = Offset(cx, s * 0.46f))
        }
        else -> Unit
    }

    // 3) neck/shoulders in accent
    drawOval(
        color = spec.accent,
        topLeft = Offset(cx - s * 0.36f, s * 0.72f),
        size = Size(s * 0.72f, s * 0.45f),
    )

    // 4) face
    drawCircle(
        color = spec.skinTone,
        radius = faceR,
        center = Offset(cx, faceCy),
    )

    // 5) hair over the top of the face
    when (spec.hairStyle) {
        HairStyle.LONG, HairStyle.BUN, HairStyle.PONYTAIL, HairStyle.BOB, HairStyle.WAVY, HairStyle.SHORT -> {
            // Scaling the arc to 1.02 × faceR leaves no skin showing at the rim. The 180° start
            // and 180° sweep fill the upper half, because y grows downward.
            drawArc(
                color = spec.hairColor,
                startAngle = 180f, sweepAngle = 180f, useCenter = true,
                topLeft = Offset(cx - faceR * 1.02f, faceCy - faceR * 1.02f),
                size = Size(faceR * 2.04f, faceR * 2.04f),
            )
        }
        HairStyle.CURLY -> {
            // bumpy top
            for (i in 0..4) {
                val bx = cx - faceR * 0.8f + i * faceR * 0.40f
                drawCircle(spec.hairColor, radius = faceR * 0.26f, center = Offset(bx, faceCy - faceR * 0.72f))
            }
            drawArc(
                color = spec.hairColor,
                startAngle = 180f, sweepAngle = 180f, useCenter = true,
                topLeft = Offset(cx - faceR, faceCy - faceR),
                size = Size(faceR * 2f, faceR * 1.2f),
            )
        }
        HairStyle.SPIKY -> {
            val path = Path()
            val baseY = faceCy - faceR * 0.55f
            path.moveTo(cx - faceR, faceCy - faceR * 0.1f)
            var x = cx - faceR
            var up = true
            // Each step advances 0.4 × faceR across a 2 × faceR width, so five points alternate
            // up, down, up, down, up and make three spikes. The clamp keeps the last point from
            // passing the right edge, which also ends the loop.
            while (x < cx + faceR) {
                val nx = (x + faceR * 0.40f).coerceAtMost(cx + faceR)
                val y = if (up) baseY - faceR * 0.35f else baseY
                path.lineTo(nx, y)
                x = nx
                up = !up
            }
            // Dropping back to just above the face centre closes the path along a flat base, so
            // the spikes sit on a solid band.
            path.lineTo(cx + faceR, faceCy - faceR * 0.1f)
            path.close()
            drawPath(path, spec.hairColor)
        }
        HairStyle.SIDE_PART -> {
            drawArc(
                color = spec.hairColor,
                startAngle = 180f, sweepAngle = 180f, useCenter = true,
                topLeft = Offset(cx - faceR * 1.02f, faceCy - faceR * 1.02f),
                size = Size(faceR * 2.04f, faceR * 2.04f),
            )
            // slash for part
            drawOval(
                color = spec.hairColor,
                topLeft = Offset(cx + s * 0.02f, faceCy - faceR * 0.95f),
                size = Size(s * 0.20f, s * 0.16f),
            )
        }
        HairStyle.BUZZ -> {
            drawArc(
                color = spec.hairColor,
                startAngle = 180f, sweepAngle = 180f, useCenter = false,
                topLeft = Offset(cx - faceR, faceCy - faceR),
                size = Size(faceR * 2f, faceR * 2f),
                style = Stroke(width = s * 0.05f),
            )
        }
    }

    // 6) front hair strands for styles that left sides open
    if (spec.hairStyle == HairStyle.BOB) {
        // bob sides
        drawRoundRect(
            color = spec.hairColor,
            topLeft = Offset(cx - faceR * 1.18f, faceCy - faceR * 0.55f),
            size = Size(s * 0.10f, s * 0.38f),
            cornerRadius = CornerRadius(s * 0.05f),
        )
        // Subtracting the strip width mirrors the left strip, so the right edge lands at 1.18 ×
        // faceR.
        drawRoundRect(
            color = spec.hairColor,
            topLeft = Offset(cx + faceR * 1.18f - s * 0.10f, faceCy - faceR * 0.55f),
            size = Size(s * 0.10f, s * 0.38f),
            cornerRadius = CornerRadius(s * 0.05f),
        )
    }
    if (spec.hairStyle == HairStyle.WAVY) {
        for (i in 0..2) {
            val bx = cx - faceR * 0.55f + i * faceR * 0.55f
            drawCircle(spec.hairColor, radius = faceR * 0.20f, center = Offset(bx, faceCy - faceR * 0.78f))
        }
    }

    // 7) beard
    if (spec.beard) {
        // Starting at 0° with a 180° sweep traces the lower half of the face outline. The stroke
        // is centred on that outline.
        drawArc(
            color = spec.hairColor,
            startAngle = 0f, sweepAngle = 180f, useCenter = false,
            topLeft = Offset(cx - faceR, faceCy - faceR),
            size = Size(faceR * 2f, faceR * 2f),
            style = Stroke(width = s * 0.07f),
        )
    }

    // 8) eyes
    val eyeR = s * 0.028f
    val dark = Color(0xFF1F1B16)
    drawCircle(dark, eyeR, Offset(cx - s * 0.11f, faceCy + s * 0.01f))
    drawCircle(dark, eyeR, Offset(cx + s * 0.11f, faceCy + s * 0.01f))
    // smile
    drawArc(
        color = dark,
        startAngle = 20f, sweepAngle = 140f, useCenter = false,
        topLeft = Offset(cx - s * 0.10f, faceCy + s * 0.04f),
        size = Size(s * 0.20f, s * 0.14f),
        style = Stroke(width = s * 0.025f, cap = StrokeCap.Round),
    )

    // 9) earrings
    if (spec.earrings) {
        // At 1.02 × faceR the earrings sit just outside the face edge.
        drawCircle(spec.accent, s * 0.032f, Offset(cx - faceR * 1.02f, faceCy + s * 0.10f))
        drawCircle(spec.accent, s * 0.032f, Offset(cx + faceR * 1.02f, faceCy + s * 0.10f))
    }
}
