/*
 * Holds one playlist's id, name, creation and update times, and a track count that defaults to
 * zero.
 */
package com.cymevio.verieon.model

data class Playlist(
    val id: Long,
    val name: String,
    val createdAt: Long,
    val updatedAt: Long,
    val trackCount: Int = 0
)
