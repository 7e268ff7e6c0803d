/*
 * Fixed set of three playlist sort options that carry no extra data.
 */
package com.cymevio.verieon.domain.library

enum class PlaylistSort { RECENTLY_UPDATED, NAME_A_Z, MOST_SONGS }
