/*
 * A Media3 AudioProcessor that applies StereoWidenMath to interleaved 16-bit little-endian stereo
 * PCM. configure records the input format and passes it through unchanged, and isActive is true
 * only when enabled is set and the format is 16-bit stereo. Each queueInput call turns the whole
 * input buffer into a new output buffer, which getOutput hands over once. flush and reset clear
 * pending output and the end-of-stream flag.
 */
package com.cymevio.verieon.domain.player

import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import java.nio.ByteBuffer
import java.nio.ByteOrder

class StereoWidenerAudioProcessor : AudioProcessor {

        var enabled = false

        var width = 0.5f  // 0 normal → 1 strong widen

        private var outputBuffer: ByteBuffer = AudioProcessor.EMPTY_BUFFER

        private var inputFormat = AudioProcessor.AudioFormat.NOT_SET

        private var inputEnded = false

        override fun flush() {
                outputBuffer = AudioProcessor.EMPTY_BUFFER
                inputEnded = false
        }

        override fun queueEndOfStream() {
                inputEnded = true
        }

        override fun getOutput(): ByteBuffer {
                val out = outputBuffer
                // Handing the buffer over once and swapping in EMPTY_BUFFER stops the same data
                // from being emitted twice.
                outputBuffer = AudioProcessor.EMPTY_BUFFER
                return out
        }

        override fun queueInput(inputBuffer: ByteBuffer) {

                // duplicate reads the data without moving the caller's position; that position is
                // moved to the limit at the end to mark the input as consumed.
                val input = inputBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)

                val out = ByteBuffer.allocate(input.remaining()).order(ByteOrder.LITTLE_ENDIAN)

                // Each frame is 4 bytes: a left short followed by a right short.
                while (input.remaining() >= 4) {

                        val l = input.short
                        val r = input.short

                        val (outL, outR) = StereoWidenMath.processPair(l, r, width)

                        out.putShort(outL)
                        out.putShort(outR)
                }

                // Trailing bytes shorter than a full frame are copied unchanged, so the output is
                // always as long as the input.
                while (input.hasRemaining()) {
                        out.put(input.get())
                }

                out.flip()
                outputBuffer = out
                inputBuffer.position(inputBuffer.limit())
        }

        override fun isActive(): Boolean {
                return enabled &&
                        inputFormat.encoding == C.ENCODING_PCM_16BIT &&
                        inputFormat.channelCount == 2
        }

        /**
         * Reports ended only after end of stream has been queued and getOutput has taken the last
         * output.
         */
        override fun isEnded(): Boolean = inputEnded && outputBuffer === AudioProcessor.EMPTY_BUFFER

        override fun configure(
                inputAudioFormat: AudioProcessor.AudioFormat
        ): AudioProcessor.AudioFormat {
                inputFormat = inputAudioFormat
                return inputAudioFormat
        }

        override fun reset() {
                flush()
                inputFormat = AudioProcessor.AudioFormat.NOT_SET
        }
}
