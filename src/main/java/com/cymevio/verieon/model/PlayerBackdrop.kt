package com.cymevio.verieon.model

/** What the Now Playing screen paints behind everything. */
enum class PlayerBackdrop { ARTWORK_FULLSCREEN, BLURRED_ARTWORK, GRADIENT, PLAIN }
