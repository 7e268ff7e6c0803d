package com.cymevio.verieon.data.innertube

/**
 * [audioOnly] is the audio-only stream; [combined] is a stream carrying audio and video together.
 * Either may be null.
 */
data class FormatPick(val audioOnly: StreamFormat?, val combined: StreamFormat?)
