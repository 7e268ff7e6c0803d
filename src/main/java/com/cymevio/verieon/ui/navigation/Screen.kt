/*
 * Defines each navigation destination's route string and builds concrete routes by URI-encoding
 * ids and text into the placeholder patterns. The pattern strings declare a destination's
 * arguments, and callers navigate using the helper functions.
 */
package com.cymevio.verieon.ui.navigation

import android.net.Uri

sealed class Screen(val route: String) {
    object Home : Screen("home")
    object Search : Screen("search")
    object Library : Screen("library")
    object Shortcuts : Screen("shortcuts")
    object Moods : Screen("moods")
    object History : Screen("history")
    object Updates : Screen("updates")
    object Downloads : Screen("downloads")
    object Settings : Screen("settings")
    object Stats : Screen("stats")
    object Diagnostics : Screen("diagnostics")
    
    /**
     * Braced segments are placeholders. Use these patterns when declaring destinations and the
     * companion helpers to fill them.
     */
    object Artist : Screen("artist/{browseId}")
    object Album : Screen("album/{browseId}")
    object Browse : Screen("browse/{browseId}")
    object Playlist : Screen("playlist/{playlistId}")
    
    companion object {
        const val SEARCH_ROUTE_WITH_ARG = "search?query={query}"
        const val BROWSE_ROUTE_WITH_ARGS = "browse/{browseId}?params={params}&title={title}"

        /**
         * Encoding stops reserved characters in user text from splitting the route, e.g. "rock &
         * roll" becomes "rock%20%26%20roll".
         */
        fun searchRoute(query: String) = "search?query=${Uri.encode(query)}"
        /**
         * The title is always included, but the &params= part is appended only when params is
         * non-null.
         */
        fun browseRoute(browseId: String, params: String?, title: String) =
            "browse/${Uri.encode(browseId)}?title=${Uri.encode(title)}${params?.let { "&params=${Uri.encode(it)}" } ?: ""}"
        fun artistRoute(browseId: String) = "artist/${Uri.encode(browseId)}"
        fun albumRoute(browseId: String) = "album/${Uri.encode(browseId)}"
        fun playlistRoute(playlistId: String) = "playlist/${Uri.encode(playlistId)}"
    }
}
