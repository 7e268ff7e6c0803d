/*
 * Defines a fixed roster of ten AvatarSpec entries and paints any of them with Compose canvas
 * calls instead of image files. The entries share private skin and hair colours. resolve maps a
 * stored id to a spec and falls back to the first entry. AvatarViewById resolves the id and passes
 * the result to AvatarView, which sizes a Canvas and gives its pixel side length to drawAvatar.
 * drawAvatar works every shape out as a fraction of that one length, so the drawing scales with
 * the requested size, and it paints back to front, so each layer covers the ones before it.
 */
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
 * The avatar roster: five male and five female avatars, each with its own
 * skin, hair and shirt colour combination.
 */
object Avatar {

    /**
     * Several roster entries reuse these tones; SKIN_MEDIUM, for example, serves both m1 and f2.
     */
    private val SKIN_DEEP = Color(0xFF8D5524)
    private val SKIN_DARK = Color(0xFF6F4E37)
    private val SKIN_MEDIUM = Color(0xFFC68642)
    private val SKIN_TAN = Color(0xFFB97A56)
    private val SKIN_LIGHT = Color(0xFFE8B98A)
    private val SKIN_FAIR = Color(0xFFD2A679)

    /**
     * Hair colours are reused across entries in the same way. The beard is drawn in the hair
     * colour too.
     */
    private val HAIR_BLACK = Color(0xFF1B1B1F)
    private val HAIR_BROWN = Color(0xFF4E342E)
    private val HAIR_AUBURN = Color(0xFF7B3F00)
    private val HAIR_BLONDE = Color(0xFFD9B36A)
    private val HAIR_GREY = Color(0xFF2E2E33)

    /**
     * Order matters, because DEFAULT is the first entry. resolve takes the first id match, so a
     * duplicate id would hide any later entry with the same id.
     */
    val all: List<AvatarSpec> = listOf(
        // ——— the guys ———
        AvatarSpec("m1", "Arjun", AvatarGender.MALE, SKIN_MEDIUM, HairStyle.SHORT, HAIR_BLACK, Color(0xFFD4AF37)),
        AvatarSpec("m2", "Kabir", AvatarGender.MALE, SKIN_DEEP, HairStyle.CURLY, HAIR_BLACK, Color(0xFF2DD4BF), beard = true),
        AvatarSpec("m3", "Dev", AvatarGender.MALE, SKIN_LIGHT, HairStyle.SPIKY, HAIR_BROWN, Color(0xFF64B5F6)),
        AvatarSpec("m4", "Neil", AvatarGender.MALE, SKIN_FAIR, HairStyle.SIDE_PART, HAIR_AUBURN, Color(0xFF4ADE80)),
        AvatarSpec("m5", "Aarav", AvatarGender.MALE, SKIN_DARK, HairStyle.BUZZ, HAIR_GREY, Color(0xFF7C4DFF)),

        // ——— the gals ———
        AvatarSpec("f1", "Meera", AvatarGender.FEMALE, SKIN_LIGHT, HairStyle.LONG, HAIR_BLACK, Color(0xFFF472B6), earrings = true),
        AvatarSpec("f2", "Anaya", AvatarGender.FEMALE, SKIN_MEDIUM, HairStyle.BUN, HAIR_BROWN, Color(0xFFD4AF37), earrings = true),
        AvatarSpec("f3", "Zara", AvatarGender.FEMALE, SKIN_DEEP, HairStyle.PONYTAIL, HAIR_BLACK, Color(0xFF00E5FF), earrings = true),
        AvatarSpec("f4", "Nia", AvatarGender.FEMALE, SKIN_FAIR, HairStyle.BOB, HAIR_AUBURN, Color(0xFF7C4DFF)),
        AvatarSpec("f5", "Priya", AvatarGender.FEMALE, SKIN_TAN, HairStyle.WAVY, HAIR_BLONDE, Color(0xFFFF8F00), earrings = true)
    )

    /**
     * This is the m1 entry. Every unknown or null id falls back to it.
     */
    val DEFAULT = all.first()

    /**
     * No entry has a null id, so a null never matches and yields DEFAULT, as does an id like "x".
     */
    fun resolve(id: String?): AvatarSpec = all.firstOrNull { it.id == id } ?: DEFAULT
}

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
    // size is applied after the caller's modifier, so it sets the canvas to a square of that side.
    Canvas(modifier = modifier.size(size)) {
        // The Dp is converted with the draw scope's density; for example, 40.dp at density 2 gives
        // 80 px. drawAvatar treats this as the side of a square.
        val px = size.toPx()
        drawAvatar(spec, px)
    }
}

/**
 * Resolving first means an unknown or missing id still draws the default avatar rather than
 * nothing.
 */
@Composable
fun AvatarViewById(id: String?, modifier: Modifier = Modifier, size: Dp = 40.dp) {
    AvatarView(Avatar.resolve(id), modifier, size)
}

/**
 * s is the square's side in pixels. The origin is top-left and y grows downward, so every offset
 * below is a fraction of s.
 */
private fun DrawScope.drawAvatar(spec: AvatarSpec, s: Float) {
    val cx = s / 2f
    // face geometry (approximate a cute round face)
    val faceCy = s * 0.44f
    // The face sits above the middle so the shoulders fit below it. With s = 100 the face is
    // centred at (50, 44) with radius 30 and spans y 14 to 74.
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
        // At radius 0.36s, the circle shows past the 0.30s face on both sides and below it. The
        // shoulder oval, drawn next, covers its lower part.
        HairStyle.LONG -> {
            // full flowing hair covering sides too
            drawCircle(spec.hairColor, radius = s * 0.36f, center = Offset(cx, s * 0.46f))
        }
        HairStyle.BUN -> {
            // hair cap + top bun
            drawCircle(spec.hairColor, radius = s * 0.33f, center = Offset(cx, s * 0.44f))
            // The bun is centred at 0.10s with radius 0.10s, so it touches the top edge; with s =
            // 100 it spans y 0 to 20.
            drawCircle(spec.hairColor, radius = s * 0.10f, center = Offset(cx, s * 0.10f))
        }
        // The cap matches the face centre but is 10% wider, leaving a rim of hair around the face.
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
            // This circle sits on the upper end of the ponytail stroke, rounding off where the
            // tail leaves the head.
            drawCircle(
                spec.hairColor, radius = s * 0.08f,
                center = Offset(cx + s * 0.30f, s * 0.32f)
            )
        }
        HairStyle.BOB -> {
            // At 0.35s, this cap is a little wider than the PONYTAIL and BUN caps.
            drawCircle(spec.hairColor, radius = s * 0.35f, center = Offset(cx, s * 0.44f))
        }
        HairStyle.WAVY -> {
            // The same radius as BOB, but centred lower, like LONG, so more hair shows under the
            // chin line.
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
        // startAngle 180 with a 180° sweep fills the upper half of a disc 2% wider than the face,
        // with its straight edge at the face centre. The eyes sit 0.01s below that centre and are
        // drawn later, so they stay visible.
        HairStyle.LONG, HairStyle.BUN, HairStyle.PONYTAIL, HairStyle.BOB, HairStyle.WAVY, HairStyle.SHORT -> {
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
                // The five bumps sit 0.4·faceR apart, from -0.8 to +0.8·faceR. With s = 100 that
                // gives x = 26, 38, 50, 62 and 74 at y ≈ 22.4, each with radius 7.8.
                val bx = cx - faceR * 0.8f + i * faceR * 0.40f
                drawCircle(spec.hairColor, radius = faceR * 0.26f, center = Offset(bx, faceCy - faceR * 0.72f))
            }
            // The bounding box is only 1.2·faceR tall, so the half-ellipse's flat edge lies at
            // faceCy − 0.4·faceR and leaves the lower forehead bare.
            drawArc(
                color = spec.hairColor,
                startAngle = 180f, sweepAngle = 180f, useCenter = true,
                topLeft = Offset(cx - faceR, faceCy - faceR),
                size = Size(faceR * 2f, faceR * 1.2f),
            )
        }
        // Builds a zigzag fringe with alternating peaks 0.35·faceR above baseY, stepping 0.4·faceR
        // across the face width.
        HairStyle.SPIKY -> {
            val path = Path()
            val baseY = faceCy - faceR * 0.55f
            path.moveTo(cx - faceR, faceCy - faceR * 0.1f)
            var x = cx - faceR
            var up = true
            while (x < cx + faceR) {
                // The clamp lands the last step exactly on the right edge, which also ends the
                // loop.
                val nx = (x + faceR * 0.40f).coerceAtMost(cx + faceR)
                val y = if (up) baseY - faceR * 0.35f else baseY
                path.lineTo(nx, y)
                x = nx
                up = !up
            }
            // This drops down the right edge, and close() returns to the left starting point, so
            // the fill is the band under the zigzag.
            path.lineTo(cx + faceR, faceCy - faceR * 0.1f)
            path.close()
            drawPath(path, spec.hairColor)
        }
        // This draws the same half-disc cap as SHORT, plus an oval to the right of centre.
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
        // With useCenter false and a stroke style, only a thin band traces the top of the head, so
        // the forehead keeps its skin tone.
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
        // Mirrors the left strip: its right edge sits at cx + 1.18·faceR.
        drawRoundRect(
            color = spec.hairColor,
            topLeft = Offset(cx + faceR * 1.18f - s * 0.10f, faceCy - faceR * 0.55f),
            size = Size(s * 0.10f, s * 0.38f),
            cornerRadius = CornerRadius(s * 0.05f),
        )
    }
    if (spec.hairStyle == HairStyle.WAVY) {
        for (i in 0..2) {
            // Three curls are placed at −0.55, 0 and +0.55·faceR across the hairline.
            val bx = cx - faceR * 0.55f + i * faceR * 0.55f
            drawCircle(spec.hairColor, radius = faceR * 0.20f, center = Offset(bx, faceCy - faceR * 0.78f))
        }
    }

    // 7) beard
    if (spec.beard) {
        // A 0° start with a 180° sweep traces the lower half of the face outline. In the roster
        // only m2 sets beard.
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
    // A single dark tone is shared by both eyes and the smile.
    val dark = Color(0xFF1F1B16)
    // The eyes sit 0.11s either side of centre, just below the edge of the hair cap.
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
        // The earrings are drawn in the accent colour at the face's edge, 0.10s below its centre.
        drawCircle(spec.accent, s * 0.032f, Offset(cx - faceR * 1.02f, faceCy + s * 0.10f))
        drawCircle(spec.accent, s * 0.032f, Offset(cx + faceR * 1.02f, faceCy + s * 0.10f))
    }
}
