package com.cymevio.verieon.ui.search

/** Snippet shown for a search result that matched on a lyric line. */
fun lyricMatchSnippet(line: String): String = "Lyric: \"$line\""
