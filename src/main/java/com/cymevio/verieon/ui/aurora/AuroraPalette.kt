/*
 * Converts colours between packed ARGB longs and hue, saturation and value, and uses this to
 * recolour an ambient palette for a mood offset and turn it into aurora gradient stops.
 * auroraGradientStops calls applyMoodOffset, which calls shiftHueToward and scaleSaturation. Each
 * of those goes through argbToHsv and back through hsvToArgb. blendArgb then mixes the results
 * with the fixed AURORA_* colours.
 */
package com.cymevio.verieon.ui.aurora

import com.cymevio.verieon.ui.ambient.AmbientPalette
import com.cymevio.verieon.ui.ambient.blendArgb
import kotlin.math.abs

const val AURORA_BASE_ARGB = 0xFF121016L

const val AURORA_VIOLET_ARGB = 0xFF7C4DFFL

const val AURORA_GOLD_ARGB = 0xFFD4AF37L

const val AURORA_TEAL_ARGB = 0xFF0D9488L

/**
 * Returns hue in degrees (0 up to 360), saturation 0..1 and value 0..1, and ignores the alpha
 * byte; grey gives hue 0. For magenta (r=1, g=0, b=1) the red branch wins the tie, so (0-1)/1 % 6
 * = -1 and h = -60, which the final +360 % 360 turns into 300.
 */
internal fun argbToHsv(argb: Long): FloatArray {
    val r = ((argb shr 16) and 0xFF).toInt() / 255f
    val g = ((argb shr 8) and 0xFF).toInt() / 255f
    val b = (argb and 0xFF).toInt() / 255f
    val max = maxOf(r, g, b)
    val min = minOf(r, g, b)
    val d = max - min
    val h =
        when {
            d == 0f -> 0f
            max == r -> 60f * (((g - b) / d) % 6f)
            max == g -> 60f * (((b - r) / d) + 2f)
            else -> 60f * (((r - g) / d) + 4f)
        }
    val s = if (max == 0f) 0f else d / max
    return floatArrayOf((h + 360f) % 360f, s, max)
}

/**
 * Kotlin's % keeps the dividend's sign, so the double modulo wraps any hue into 0..360, and s and
 * v are clamped, so out-of-range input is accepted. Each 60° sector picks which channel gets
 * chroma c and which gets the intermediate x, and m lifts all three channels to the target value.
 */
internal fun hsvToArgb(hueDegrees: Float, saturation: Float, value: Float): Long {
    val h = ((hueDegrees % 360f) + 360f) % 360f
    val s = saturation.coerceIn(0f, 1f)
    val v = value.coerceIn(0f, 1f)
    val c = v * s
    val x = c * (1f - abs((h / 60f) % 2f - 1f))
    val m = v - c
    val (r, g, b) = when {
        h < 60f -> Triple(c, x, 0f)
        h < 120f -> Triple(x, c, 0f)
        h < 180f -> Triple(0f, c, x)
        h < 240f -> Triple(0f, x, c)
        h < 300f -> Triple(x, 0f, c)
        else -> Triple(c, 0f, x)
    }
    // Truncates rather than rounds, so a channel can land one step below the exact product; alpha
    // is always forced to 0xFF.
    fun channel(v: Float): Long = (((v + m) * 255f).toLong()).coerceIn(0L, 255L)
    return 0xFF000000L or (channel(r) shl 16) or (channel(g) shl 8) or channel(b)
}

/**
 * Moves along the shorter arc: from 350° toward 10°, shortest = (10-350+540)%360-180 = 20, so
 * fraction 0.5 gives 360, which wraps to 0. Because fraction is clamped, a fraction of 1 lands on
 * the target.
 */
internal fun moveHueToward(hueDegrees: Float, targetHue: Float, fraction: Float): Float {
    val shortest = ((targetHue - hueDegrees + 540f) % 360f) - 180f
    val moved = hueDegrees + shortest * fraction.coerceIn(0f, 1f)
    return ((moved % 360f) + 360f) % 360f
}

/**
 * The result lies in 0..180; for example, 350 and 10 are 20 apart.
 */
internal fun hueDistanceDegrees(a: Float, b: Float): Float {
    val diff = ((a - b + 540f) % 360f) - 180f
    return abs(diff)
}

internal fun shiftHueToward(argb: Long, targetHue: Float, fraction: Float): Long {
    val (h, s, v) = argbToHsv(argb)
    return hsvToArgb(moveHueToward(h, targetHue, fraction), s, v)
}

internal fun scaleSaturation(argb: Long, factor: Float): Long {
    val (h, s, v) = argbToHsv(argb)
    return hsvToArgb(h, (s * factor).coerceIn(0f, 1f), v)
}

/**
 * Positive offsets pull hues toward 45° and negative offsets toward 270°, by up to 60% of the arc
 * at ±1, and raise saturation by up to 15%. A clamped offset of 0 returns the input palette
 * itself.
 */
internal fun applyMoodOffset(palette: AmbientPalette, offset: Float): AmbientPalette {
    val clamped = offset.coerceIn(-1f, 1f)
    if (clamped == 0f) return palette

    fun shift(argb: Long): Long {
        // Desaturation starts only past |offset| 0.75: at 0.875 monoT is 0.5, at 1 it is 1, and
        // below 0.75 it clamps to 0, so boosted is returned as is.
        val monoT = (((kotlin.math.abs(clamped)) - 0.75f) / 0.25f).coerceIn(0f, 1f)
        val targetHue = if (clamped > 0f) 45f else 270f
        val hueShifted = shiftHueToward(argb, targetHue, kotlin.math.abs(clamped) * 0.6f)
        val boosted = scaleSaturation(hueShifted, 1f + kotlin.math.abs(clamped) * 0.15f)
        return if (monoT > 0f) {
            blendArgb(boosted, scaleSaturation(boosted, 0.05f), monoT)
        } else {
            boosted
        }
    }

    val primary = shift(palette.primaryArgb)
    // The secondary colour is rebuilt from the shifted primary mixed with the dark base, so the
    // input's secondaryArgb is not read here.
    return AmbientPalette(
        primaryArgb = primary,
        secondaryArgb = blendArgb(primary, AURORA_BASE_ARGB, 0.55f),
        glowArgb = shift(palette.glowArgb),
    )
}

/**
 * Each stop mixes one palette role with a fixed aurora colour: primary with violet, glow with gold
 * and secondary with teal, while baseArgb keeps its default.
 */
internal fun auroraGradientStops(
    palette: AmbientPalette,
    moodOffset: Float = 0f,
): AuroraStops {
    val p = applyMoodOffset(palette, moodOffset)
    return AuroraStops(
        violetArgb = blendArgb(p.primaryArgb, AURORA_VIOLET_ARGB, 0.45f),
        goldArgb = blendArgb(p.glowArgb, AURORA_GOLD_ARGB, 0.65f),
        tealArgb = blendArgb(p.secondaryArgb, AURORA_TEAL_ARGB, 0.50f),
    )
}

/**
 * Stops for AmbientPalette.FALLBACK with no mood shift.
 */
internal fun defaultAuroraStops(): AuroraStops = auroraGradientStops(AmbientPalette.FALLBACK, 0f)
