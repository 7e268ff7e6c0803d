/*
 * Splits a 16-bit stereo pair into mid and side, scales side by 1 plus width (width clamped to
 * 0..1), and clamps each output to the short range.
 */
package com.cymevio.verieon.domain.player

object StereoWidenMath {

        fun processPair(
                left: Short,
                right: Short,
                width: Float
        ): Pair<Short, Short> {

                val mid = (left + right) / 2f
                val side = (left - right) / 2f

                val w = width.coerceIn(0f, 1f)

                // For example, L=1000, R=0 and width 1 give mid 500 and side 1000, so the outputs
                // are 1500 and -500.
                val boostedSide = side * (1f + w)

                val outL = (mid + boostedSide).toInt().coerceIn(-32768, 32767).toShort()

                val outR = (mid - boostedSide).toInt().coerceIn(-32768, 32767).toShort()

                return outL to outR
        }
}
