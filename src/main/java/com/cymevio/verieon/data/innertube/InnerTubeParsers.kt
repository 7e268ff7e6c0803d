/*
 * Turns InnerTube JSON responses into app models: search results, typeahead suggestions, artist,
 * album, playlist, charts and moods/genres browse pages, stream formats and a summary of a player
 * response. Each public entry point follows a fixed chain of optional JSON keys. A missing link
 * gives an empty or null result instead of an exception, and a try/catch around each row or
 * section drops a malformed entry while keeping the rest. List rows are reduced to flex-column
 * text runs (flexColumnRuns), which the subtitle helpers split into separator-delimited segments
 * to find the artist, album, duration and count. The object holds only immutable sets and regexes,
 * so its methods share no mutable state and can be called in any order.
 */
package com.cymevio.verieon.data.innertube

import com.cymevio.verieon.model.AlbumDetail
import com.cymevio.verieon.model.AlbumResult
import com.cymevio.verieon.model.ArtistDetail
import com.cymevio.verieon.model.ArtistResult
import com.cymevio.verieon.model.BrowseResult
import com.cymevio.verieon.model.MoodCategory
import com.cymevio.verieon.model.MoodsAndGenres
import com.cymevio.verieon.model.PlaylistDetail
import com.cymevio.verieon.model.PlaylistResult
import com.cymevio.verieon.model.SearchResult
import com.cymevio.verieon.model.SearchSuggestions
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.model.Track
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parsing of YouTube Music InnerTube JSON into app models and stream formats.
 * Missing keys yield null or empty results.
 */
object InnerTubeParsers {

    /**
     * One non-empty run of a flex column, carrying the pageType from the run's own browse endpoint
     * config when it has one. albumFromRuns relies on that pageType to find the album run.
     */
    data class TextRun(val text: String, val pageType: String?)

    /**
     * A run separates segments only when its whole trimmed text is one of these symbols. A "/"
     * inside a longer run, as in "AC/DC", is left alone.
     */
    private val BULLET_SEPARATORS = setOf("•", "·", "/")
    /**
     * subtitleSegments drops the first segment only when it equals one of these labels exactly
     * (case-sensitive).
     */
    private val TYPE_LABELS = setOf("Song", "Video", "Artist", "Album", "Playlist", "Profile", "Podcast", "Episode")
    /**
     * Matches a whole segment such as "1.2M views" or "350 monthly listeners": a number with dots
     * or commas, an optional magnitude word or letter, then a count noun, ignoring case. "1.2M
     * views" matches as "1.2", "M", "views".
     */
    private val COUNT_TEXT = Regex(
        "^\\s*[\\d.,]+\\s*([KMB]|million|billion|thousand)?\\s*(views|plays|listens|streams|monthly audience|monthly listeners|subscribers)\\s*$",
        RegexOption.IGNORE_CASE,
    )

    // --- search ---

    fun parseSearchResponse(root: JSONObject): SearchResult {
        /**
         * Four accumulators filled in response order. Every row lands in at most one of them,
         * chosen by parseListItem's result type.
         */
        val songs = mutableListOf<Track>()
        val artists = mutableListOf<ArtistResult>()
        val albums = mutableListOf<AlbumResult>()
        val playlists = mutableListOf<PlaylistResult>()
        /**
         * Only the first tab's section list is read. If any link in this chain is missing, an
         * empty SearchResult is returned immediately.
         */
        val sections = root.optJSONObject("contents")
            ?.optJSONObject("tabbedSearchResultsRenderer")
            ?.optJSONArray("tabs")?.optJSONObject(0)
            ?.optJSONObject("tabRenderer")?.optJSONObject("content")
            ?.optJSONObject("sectionListRenderer")
            ?.optJSONArray("contents") ?: return SearchResult(emptyList(), emptyList(), emptyList())

        for (i in 0 until sections.length()) {
            val section = sections.optJSONObject(i) ?: continue
            // A section gives rows from musicShelfRenderer if it has one, otherwise from
            // itemSectionRenderer. Sections with neither are skipped.
            val items = (section.optJSONObject("musicShelfRenderer")?.optJSONArray("contents")
                ?: section.optJSONObject("itemSectionRenderer")?.optJSONArray("contents"))
                ?: continue
            for (j in 0 until items.length()) {
                // Only musicResponsiveListItemRenderer rows are considered. Other row kinds in the
                // same shelf are skipped without error.
                val item = items.optJSONObject(j)?.optJSONObject("musicResponsiveListItemRenderer") ?: continue
                try {
                    // The when branches on the runtime type of the result. Null, which means an
                    // unrecognized type or a missing id, adds nothing.
                    when (val parsed = parseListItem(item)) {
                        is Track -> songs.add(parsed)
                        is ArtistResult -> artists.add(parsed)
                        is AlbumResult -> albums.add(parsed)
                        is PlaylistResult -> playlists.add(parsed)
                        null -> {}
                    }
                } catch (_: Exception) {
                    // skip a malformed row rather than fail the whole response.
                }
            }
        }
        return SearchResult(songs, artists, albums, playlists)
    }

    /** Returns a Track, ArtistResult, AlbumResult, PlaylistResult, or null. */
    internal fun parseListItem(item: JSONObject): Any? {
        // A row without flexColumns, or without a non-empty first run in column 0, cannot give a
        // title and yields null.
        val flexColumns = item.optJSONArray("flexColumns") ?: return null
        if (flexColumns.length() < 1) return null
        val titleRuns = flexColumnRuns(flexColumns, 0)
        // The title is the first run of column 0 only, not the concatenation of all its runs.
        val title = titleRuns.firstOrNull()?.text ?: return null
        if (title.isBlank()) return null
        val thumbnail = largestThumbnail(item.optJSONObject("thumbnail"))
        val subtitleColumn = flexColumnRuns(flexColumns, 1)
        // The type label is the first run of column 1. For runs ["Song", " • ", "Artist", " • ",
        // "3:45"], typeLabel is "Song" and segments holds the remaining four runs.
        val typeLabel = subtitleColumn.firstOrNull()?.text?.trim().orEmpty()
        // Runs after the leading type label.
        val segments = if (subtitleColumn.size > 1) subtitleColumn.drop(1) else emptyList()

        val browseEndpoint = item.optJSONObject("navigationEndpoint")?.optJSONObject("browseEndpoint")
        // A blank browseId is treated as absent, so the entity branches below return null for it.
        val browseId = browseEndpoint?.optString("browseId")?.takeIf { it.isNotBlank() }
        // pageType defaults to "" instead of null, so the equality checks below fail quietly when
        // no config is present.
        val pageType = browseEndpoint
            ?.optJSONObject("browseEndpointContextSupportedConfigs")
            ?.optJSONObject("browseEndpointContextMusicConfig")
            ?.optString("pageType").orEmpty()

        // The videoId is looked up even for non-playable rows, because the last branch accepts an
        // untyped row that has one.
        val videoId = extractVideoId(item)

        // Branches are tried in order (artist, album, playlist, playable), and either the label or
        // the pageType selects a branch. Once a branch is chosen, a missing id gives null;
        // evaluation does not fall through to a later branch.
        return when {
            typeLabel.equals("Artist", ignoreCase = true) ||
                pageType == "MUSIC_PAGE_TYPE_ARTIST" -> {
                if (browseId != null) ArtistResult(browseId, title, thumbnail) else null
            }
            typeLabel.equals("Album", ignoreCase = true) ||
                pageType == "MUSIC_PAGE_TYPE_ALBUM" -> {
                if (browseId == null) null
                else AlbumResult(browseId, title, artistFromRuns(segments), thumbnail)
            }
            typeLabel.equals("Playlist", ignoreCase = true) ||
                pageType == "MUSIC_PAGE_TYPE_PLAYLIST" -> {
                // The playlist subtitle is the raw run text. Runs [" • ", "Chill Mix", " • ", "50
                // songs"] join to " • Chill Mix • 50 songs", and trimming plus stripping the
                // leading bullet gives "Chill Mix • 50 songs".
                if (browseId == null) null
                else PlaylistResult(browseId, title, segments.joinToString("") { it.text }.trim().trimStart('•', '·').trim(), thumbnail)
            }
            // Song / Video / untyped-with-videoId -> playable track.
            typeLabel.equals("Song", ignoreCase = true) ||
                typeLabel.equals("Video", ignoreCase = true) ||
                (typeLabel.isEmpty() && videoId != null) -> {
                // Song or Video rows without a videoId yield null. Duration falls back to the
                // fixed columns, and the view count falls back to the third flex column when the
                // subtitle has none.
                if (videoId == null) null
                else Track(
                    videoId = videoId,
                    title = title,
                    artist = artistFromRuns(segments),
                    album = albumFromRuns(segments),
                    durationSeconds = durationFromRuns(segments) ?: durationFromFixedColumns(item),
                    thumbnailUrl = thumbnail,
                    viewCount = countFromRuns(segments) ?: countFromRuns(flexColumnRuns(flexColumns, 2)),
                )
            }
            else -> null
        }
    }

    /**
     * Returns the first non-blank videoId found in three places, in this order: the overlay play
     * button, the title run's watchEndpoint, and the row's own navigationEndpoint. It returns null
     * if all three are missing.
     */
    internal fun extractVideoId(item: JSONObject): String? {
        // Path A: overlay play button.
        item.optJSONObject("overlay")
            ?.optJSONObject("musicItemThumbnailOverlayRenderer")
            ?.optJSONObject("content")
            ?.optJSONObject("musicPlayButtonRenderer")
            ?.optJSONObject("playNavigationEndpoint")
            ?.optJSONObject("watchEndpoint")
            ?.optString("videoId")?.takeIf { it.isNotBlank() }?.let { return it }
        // Path B: title run's own watchEndpoint.
        item.optJSONArray("flexColumns")?.optJSONObject(0)
            ?.optJSONObject("musicResponsiveListItemFlexColumnRenderer")?.optJSONObject("text")
            ?.optJSONArray("runs")?.optJSONObject(0)
            ?.optJSONObject("navigationEndpoint")
            ?.optJSONObject("watchEndpoint")
            ?.optString("videoId")?.takeIf { it.isNotBlank() }?.let { return it }
        // Path C: item-level watch endpoint.
        return item.optJSONObject("navigationEndpoint")
            ?.optJSONObject("watchEndpoint")?.optString("videoId")?.takeIf { it.isNotBlank() }
    }

    /**
     * Keeps the URL with the greatest width. A missing width counts as 0 and bestWidth starts at
     * -1, so a widthless entry still beats nothing.
     */
    internal fun largestThumbnail(thumbnailObj: JSONObject?): String? {
        val thumbs = thumbnailObj
            ?.optJSONObject("musicThumbnailRenderer")
            ?.optJSONObject("thumbnail")
            ?.optJSONArray("thumbnails") ?: return null
        var best: String? = null
        var bestWidth = -1
        for (i in 0 until thumbs.length()) {
            val t = thumbs.optJSONObject(i) ?: continue
            val w = t.optInt("width", 0)
            val url = t.optString("url")
            // Because the test is >=, ties go to the later entry. For widths 60, 120 and 120, the
            // third URL is returned. Blank URLs are never chosen.
            if (url.isNotBlank() && w >= bestWidth) {
                bestWidth = w
                best = url
            }
        }
        return best
    }

    // --- browse / explore ---

    /** Every shelf section on a single-column browse page. */
    fun parseBrowseShelves(root: JSONObject): BrowseResult {
        // Reads only the single-column browse layout. A page without it gives a BrowseResult with
        // no shelves.
        val sections = sectionListContents(root)
            ?: return BrowseResult(emptyList())
        val shelves = mutableListOf<Shelf>()
        for (i in 0 until sections.length()) {
            val section = sections.optJSONObject(i) ?: continue
            try {
                // Sections that parseShelfSection rejects are skipped, and an exception in one
                // section loses only that section.
                parseShelfSection(section)?.let { shelves.add(it) }
            } catch (_: Exception) {}
        }
        return BrowseResult(shelves)
    }

    /**
     * Artist page: immersive header, the first musicShelf as top songs and the
     * remaining sections as shelves. Returns null without a header name.
     */
    fun parseArtistPage(browseId: String, root: JSONObject): ArtistDetail? {
        // An artist page needs musicImmersiveHeaderRenderer with a non-blank title. Anything else
        // returns null before any section is read.
        val header = root.optJSONObject("header")?.optJSONObject("musicImmersiveHeaderRenderer") ?: return null
        val name = runsText(header.optJSONObject("title")).takeIf { it.isNotBlank() } ?: return null
        val avatar = largestThumbnail(header.optJSONObject("thumbnail"))
        // Listeners and description become null when absent or blank, never "".
        val listeners = header.optJSONObject("monthlyListenerCount")?.let { runsText(it) }.takeIf { !it.isNullOrBlank() }
        val description = header.optJSONObject("description")?.let { runsText(it) }.takeIf { !it.isNullOrBlank() }

        // A missing section list becomes an empty array, so a page with a header but no sections
        // still returns an ArtistDetail with empty lists.
        val sections = sectionListContents(root) ?: JSONArray()
        val topSongs = mutableListOf<Track>()
        val shelves = mutableListOf<Shelf>()
        for (i in 0 until sections.length()) {
            val section = sections.optJSONObject(i) ?: continue
            try {
                // Sections fill topSongs until it has at least one track. If the first musicShelf
                // yields none, the next musicShelf is tried. After that, musicShelves fall through
                // to parseShelfSection like any other section.
                if (section.optJSONObject("musicShelfRenderer") != null && topSongs.isEmpty()) {
                    // First musicShelf = top songs.
                    section.optJSONObject("musicShelfRenderer")?.optJSONArray("contents")?.let { items ->
                        for (j in 0 until items.length()) {
                            // The artist's name is the default artist for rows whose subtitle
                            // gives no usable artist.
                            items.optJSONObject(j)?.optJSONObject("musicResponsiveListItemRenderer")
                                ?.let { parseBrowseTrack(it, name)?.let { t -> topSongs.add(t) } }
                        }
                    }
                } else {
                    parseShelfSection(section)?.let { shelves.add(it) }
                }
            } catch (_: Exception) {}
        }
        return ArtistDetail(browseId, name, avatar, listeners, description, topSongs, shelves)
    }

    /**
     * Album page: header from the first tab, tracks from the first
     * musicShelfRenderer in secondaryContents. Per-track album is the page album.
     */
    fun parseAlbumPage(browseId: String, root: JSONObject): AlbumDetail? {
        // Album and playlist pages share the two-column layout. Without it the page is not parsed.
        val two = root.optJSONObject("contents")?.optJSONObject("twoColumnBrowseResultsRenderer")
            ?: return null
        // The header is the first musicResponsiveHeaderRenderer among the first tab's sections. It
        // stays null if none is found.
        val header = two.optJSONArray("tabs")?.optJSONObject(0)
            ?.optJSONObject("tabRenderer")?.optJSONObject("content")
            ?.optJSONObject("sectionListRenderer")?.optJSONArray("contents")
            ?.let { sections ->
                // First section carrying the page header.
                var found: JSONObject? = null
                for (i in 0 until sections.length()) {
                    found = sections.optJSONObject(i)?.optJSONObject("musicResponsiveHeaderRenderer")
                    if (found != null) break
                }
                found
            }
        // A missing header or blank title returns null, so the header?.let calls that follow
        // always see a non-null header.
        val title = header?.let { runsText(it.optJSONObject("title")).takeIf { t -> t.isNotBlank() } }
            ?: return null
        val artist = header?.let { runsText(it.optJSONObject("straplineTextOne")).takeIf { a -> a.isNotBlank() } }.orEmpty()
        // The artist link comes from the first strapline run only, even when the strapline text
        // names several artists.
        val artistBrowseId = header?.optJSONObject("straplineTextOne")?.optJSONArray("runs")
            ?.optJSONObject(0)?.optJSONObject("navigationEndpoint")
            ?.optJSONObject("browseEndpoint")?.optString("browseId")?.takeIf { it.isNotBlank() }
        // Info is the subtitle, or the secondSubtitle if the subtitle is blank. When both exist
        // and differ, they are joined below: "Album • 2020" plus "10 songs" gives "Album • 2020 •
        // 10 songs".
        var info = header?.let { runsText(it.optJSONObject("subtitle")).takeIf { s -> s.isNotBlank() } }
            ?: header?.let { runsText(it.optJSONObject("secondSubtitle")).takeIf { s -> s.isNotBlank() } }
        val secondSubtitle = header?.let { runsText(it.optJSONObject("secondSubtitle")).takeIf { s -> s.isNotBlank() } }
        // When only the secondSubtitle exists, info already equals it, and the inequality check
        // keeps it from being appended twice.
        if (info != null && secondSubtitle != null && secondSubtitle != info) info = info + " • " + secondSubtitle
        val cover = header?.let { largestThumbnail(it.optJSONObject("thumbnail")) }

        val secondary = two.optJSONObject("secondaryContents")?.optJSONObject("sectionListRenderer")
            ?.optJSONArray("contents")
        val tracks = mutableListOf<Track>()
        val shelves = mutableListOf<Shelf>()
        // The track list lives in the first musicShelfRenderer that yields tracks;
        // other sections become shelves.
        if (secondary != null) {
            for (i in 0 until secondary.length()) {
                val section = secondary.optJSONObject(i) ?: continue
                try {
                    val shelf = section.optJSONObject("musicShelfRenderer")
                    // Tracks come from the first musicShelf that yields any. Each row gets the
                    // page title as its album, the header artist as its default artist, and the
                    // cover as its fallback thumbnail.
                    if (shelf != null && tracks.isEmpty()) {
                        shelf.optJSONArray("contents")?.let { items ->
                            for (j in 0 until items.length()) {
                                items.optJSONObject(j)?.optJSONObject("musicResponsiveListItemRenderer")
                                    ?.let { parseBrowseTrack(it, artist, defaultAlbum = title, defaultThumbnail = cover)
                                        ?.let { t -> tracks.add(t) } }
                            }
                        }
                    } else {
                        // Non-shelf sections, and musicShelves after the track list is filled,
                        // become extra shelves such as related albums.
                        parseShelfSection(section)?.let { shelves.add(it) }
                    }
                } catch (_: Exception) {}
            }
        }
        return AlbumDetail(browseId, title, artist, artistBrowseId, info, cover, tracks, shelves)
    }

    /** Charts page: the country label from the first sort/filter button in a shelf's subheaders. */
    fun parseChartsCountry(root: JSONObject): String? {
        // Scans shelves in order and answers from the first subheader whose first start item is a
        // sort/filter button.
        val sections = sectionListContents(root) ?: return null
        for (i in 0 until sections.length()) {
            val shelf = sections.optJSONObject(i)?.optJSONObject("musicShelfRenderer") ?: continue
            val subheaders = shelf.optJSONArray("subheaders") ?: continue
            for (j in 0 until subheaders.length()) {
                val dateChip = subheaders.optJSONObject(j)
                    ?.optJSONObject("musicSideAlignedItemRenderer")?.optJSONArray("startItems")
                    ?.optJSONObject(0)?.optJSONObject("musicSortFilterButtonRenderer") ?: continue
                // That first button decides the answer. A blank title gives null, and later
                // shelves are not checked.
                return runsText(dateChip.optJSONObject("title")).takeIf { it.isNotBlank() }
            }
        }
        return null
    }

    /** Moods & genres browse: gridRenderer blocks mapped by header text. */
    fun parseMoodsAndGenres(root: JSONObject): MoodsAndGenres {
        // Moods and genres come from the single-column section list. Without it, both lists are
        // empty.
        val sections = sectionListContents(root) ?: return MoodsAndGenres(emptyList(), emptyList())
        val grids = mutableListOf<Pair<String, List<MoodCategory>>>()
        for (i in 0 until sections.length()) {
            val grid = sections.optJSONObject(i)?.optJSONObject("gridRenderer") ?: continue
            val gridTitle = grid.optJSONObject("header")?.optJSONObject("gridHeaderRenderer")
                ?.optJSONObject("title")?.let { runsText(it) }.orEmpty()
            val items = mutableListOf<MoodCategory>()
            // A grid with no items array is skipped entirely. A grid whose items are all rejected
            // is still recorded, with an empty list.
            val gridItems = grid.optJSONArray("items") ?: continue
            for (j in 0 until gridItems.length()) {
                // A button is kept only when it has text, a browseId and params. Any missing piece
                // drops it.
                val nav = gridItems.optJSONObject(j)?.optJSONObject("musicNavigationButtonRenderer") ?: continue
                val name = runsText(nav.optJSONObject("buttonText")).takeIf { it.isNotBlank() } ?: continue
                val endpoint = nav.optJSONObject("clickCommand")?.optJSONObject("browseEndpoint") ?: continue
                val browseId = endpoint.optString("browseId").takeIf { it.isNotBlank() } ?: continue
                val params = endpoint.optString("params").takeIf { it.isNotBlank() } ?: continue
                items.add(MoodCategory(name, browseId, params))
            }
            // Grids are stored with their header text, in page order, for the matching below.
            grids.add(gridTitle to items)
        }
        // Match grids by header text, falling back to their order.
        val moods = grids.firstOrNull { it.first.contains("Mood", ignoreCase = true) }?.second
            ?: grids.getOrNull(0)?.second.orEmpty()
        // Header text is matched first. With no "Mood" or "Genre" header, the first grid becomes
        // moods and the second becomes genres. If only a "Genres" grid exists, it fills both
        // lists, since position 0 is the fallback for moods.
        val genres = grids.firstOrNull { it.first.contains("Genre", ignoreCase = true) }?.second
            ?: grids.getOrNull(1)?.second.orEmpty()
        return MoodsAndGenres(moods, genres)
    }

    /**
     * Playlist page - same two-column shape as an album, but the track list
     * lives in a musicPlaylistShelfRenderer and rows carry their own artists.
     */
    fun parsePlaylistPage(browseId: String, root: JSONObject): PlaylistDetail? {
        // Same header lookup as parseAlbumPage. Without a two-column layout or a non-blank header
        // title, the result is null.
        val two = root.optJSONObject("contents")?.optJSONObject("twoColumnBrowseResultsRenderer")
            ?: return null
        val header = two.optJSONArray("tabs")?.optJSONObject(0)
            ?.optJSONObject("tabRenderer")?.optJSONObject("content")
            ?.optJSONObject("sectionListRenderer")?.optJSONArray("contents")
            ?.let { sections ->
                // First section carrying the page header.
                var found: JSONObject? = null
                for (i in 0 until sections.length()) {
                    found = sections.optJSONObject(i)?.optJSONObject("musicResponsiveHeaderRenderer")
                    if (found != null) break
                }
                found
            }
        val title = header?.let { runsText(it.optJSONObject("title")).takeIf { t -> t.isNotBlank() } }
            ?: return null
        // Non-blank subtitle and secondSubtitle are joined with " • ". The result is null when
        // both are blank or the header has neither.
        val subtitle = header?.let {
            listOfNotNull(
                runsText(it.optJSONObject("subtitle")).takeIf { s -> s.isNotBlank() },
                runsText(it.optJSONObject("secondSubtitle")).takeIf { s -> s.isNotBlank() },
            ).joinToString(" • ").ifBlank { null }
        }
        val cover = header?.let { largestThumbnail(it.optJSONObject("thumbnail")) }

        val tracks = mutableListOf<Track>()
        // Unlike album pages, every musicPlaylistShelfRenderer section adds tracks, in page order.
        // Sections of any other kind are ignored.
        two.optJSONObject("secondaryContents")?.optJSONObject("sectionListRenderer")
            ?.optJSONArray("contents")?.let { sections ->
                for (i in 0 until sections.length()) {
                    val shelf = sections.optJSONObject(i)?.optJSONObject("musicPlaylistShelfRenderer")
                        ?: continue
                    shelf.optJSONArray("contents")?.let { items ->
                        for (j in 0 until items.length()) {
                            // With an empty default artist, rows whose subtitle has no artist get
                            // "". The album still comes from a run tagged as an album page.
                            items.optJSONObject(j)?.optJSONObject("musicResponsiveListItemRenderer")
                                ?.let { parseBrowseTrack(it, defaultArtist = "")
                                    ?.let { t -> tracks.add(t) } }
                        }
                    }
                }
            }
        return PlaylistDetail(browseId, title, subtitle, cover, tracks)
    }

    /**
     * Search typeahead. Suggestion rows are plain query text; rows that are
     * full result renderers ride along as a SearchResult of the same shape
     * parseSearchResponse produces.
     */
    fun parseSearchSuggestions(root: JSONObject): SearchSuggestions {
        val queries = mutableListOf<String>()
        val songs = mutableListOf<Track>()
        val artists = mutableListOf<ArtistResult>()
        val albums = mutableListOf<AlbumResult>()
        val playlists = mutableListOf<PlaylistResult>()
        // Typeahead responses keep their sections in a top-level contents array, not in the tabbed
        // layout that search uses.
        val sections = root.optJSONArray("contents") ?: return SearchSuggestions(queries, SearchResult(songs, artists, albums, playlists))
        for (i in 0 until sections.length()) {
            val section = sections.optJSONObject(i)?.optJSONObject("searchSuggestionsSectionRenderer") ?: continue
            val items = section.optJSONArray("contents") ?: continue
            for (j in 0 until items.length()) {
                val item = items.optJSONObject(j) ?: continue
                val suggestion = item.optJSONObject("searchSuggestionRenderer")
                if (suggestion != null) {
                    // The query text is taken, in priority order, from the search endpoint's
                    // query, then the suggestion's runs text, then a plain-string suggestion
                    // field.
                    val query = suggestion.optJSONObject("navigationEndpoint")
                        ?.optJSONObject("searchEndpoint")?.optString("query")?.takeIf { it.isNotBlank() }
                        ?: runsText(suggestion.optJSONObject("suggestion")).takeIf { it.isNotBlank() }
                        ?: (suggestion.opt("suggestion") as? String)?.takeIf { it.isNotBlank() }
                    query?.let { queries.add(it) }
                } else {
                    // Rows that are not suggestions must be list items. They are classified by
                    // parseListItem exactly as in parseSearchResponse.
                    val listItem = item.optJSONObject("musicResponsiveListItemRenderer") ?: continue
                    try {
                        when (val parsed = parseListItem(listItem)) {
                            is Track -> songs.add(parsed)
                            is ArtistResult -> artists.add(parsed)
                            is AlbumResult -> albums.add(parsed)
                            is PlaylistResult -> playlists.add(parsed)
                            null -> {}
                        }
                    } catch (_: Exception) {}
                }
            }
        }
        return SearchSuggestions(queries, SearchResult(songs, artists, albums, playlists))
    }

    // --- shared shelf/section machinery ---

    internal fun sectionListContents(root: JSONObject): JSONArray? = root.optJSONObject("contents")
        ?.optJSONObject("singleColumnBrowseResultsRenderer")
        ?.optJSONArray("tabs")?.optJSONObject(0)
        ?.optJSONObject("tabRenderer")?.optJSONObject("content")
        ?.optJSONObject("sectionListRenderer")?.optJSONArray("contents")

    /** One shelf per section: musicCarouselShelf or musicShelf (e.g. Top songs). */
    internal fun parseShelfSection(section: JSONObject): Shelf? {
        // A carousel is checked first and needs a non-blank header title. A musicShelf falls back
        // to the title "Songs". Either kind returns null when it yields no items.
        val carousel = section.optJSONObject("musicCarouselShelfRenderer")
        if (carousel != null) {
            val title = carousel.optJSONObject("header")?.optJSONObject("musicCarouselShelfBasicHeaderRenderer")
                ?.optJSONObject("title")?.let { runsText(it) }?.takeIf { it.isNotBlank() } ?: return null
            val items = parseShelfItems(carousel.optJSONArray("contents"))
            return if (items.isNotEmpty()) Shelf(title, items) else null
        }
        val shelf = section.optJSONObject("musicShelfRenderer")
        if (shelf != null) {
            val title = shelf.optJSONObject("header")?.optJSONObject("musicShelfHeaderRenderer")
                ?.optJSONObject("title")?.let { runsText(it) }?.takeIf { it.isNotBlank() } ?: "Songs"
            val items = parseShelfItems(shelf.optJSONArray("contents"))
            return if (items.isNotEmpty()) Shelf(title, items) else null
        }
        return null
    }

    /**
     * Returns an empty list for null contents, so callers can pass an optional array straight in.
     */
    internal fun parseShelfItems(contents: JSONArray?): List<ShelfItem> {
        val out = mutableListOf<ShelfItem>()
        contents ?: return out
        for (i in 0 until contents.length()) {
            val entry = contents.optJSONObject(i) ?: continue
            try {
                // Two-row cards take priority. The continue keeps a card entry from also being
                // read as a list row.
                val twoRow = entry.optJSONObject("musicTwoRowItemRenderer")
                if (twoRow != null) {
                    parseTwoRowItem(twoRow)?.let { out.add(it) }
                    continue
                }
                entry.optJSONObject("musicResponsiveListItemRenderer")?.let { listItem ->
                    parseListItemAsShelfItem(listItem)?.let { out.add(it) }
                }
            } catch (_: Exception) {}
        }
        return out
    }

    /** Grid cards: song / video (videoId) or navigable entity (browseId). */
    internal fun parseTwoRowItem(renderer: JSONObject): ShelfItem? {
        // A grid card needs a title and at least one id. The subtitle stays as one concatenated
        // string and is not split into segments.
        val title = runsText(renderer.optJSONObject("title")).takeIf { it.isNotBlank() } ?: return null
        val subtitle = runsText(renderer.optJSONObject("subtitle"))
        // Cards keep their image under thumbnailRenderer rather than the thumbnail key used by
        // list rows.
        val thumb = largestThumbnail(renderer.optJSONObject("thumbnailRenderer"))
        val browseEndpoint = renderer.optJSONObject("navigationEndpoint")?.optJSONObject("browseEndpoint")
        val browseId = browseEndpoint?.optString("browseId")?.takeIf { it.isNotBlank() }
        val pageType = browseEndpoint?.optJSONObject("browseEndpointContextSupportedConfigs")
            ?.optJSONObject("browseEndpointContextMusicConfig")?.optString("pageType")
        // The direct watch endpoint is preferred. The play-button overlay is a fallback.
        val videoId = renderer.optJSONObject("navigationEndpoint")
            ?.optJSONObject("watchEndpoint")?.optString("videoId")?.takeIf { it.isNotBlank() }
            ?: extractVideoIdFromOverlay(renderer)
        // Both ids may be present, and ShelfItem then carries both.
        if (videoId == null && browseId == null) return null
        return ShelfItem(title, subtitle, thumb, videoId, browseId, pageType)
    }

    /**
     * Some carousels use musicResponsiveListItem rows instead of two-row cards.
     * Map them onto a ShelfItem so they still render.
     */
    internal fun parseListItemAsShelfItem(item: JSONObject): ShelfItem? {
        // Same id rule as parseTwoRowItem, but the fields come from flex columns.
        val flex = item.optJSONArray("flexColumns") ?: return null
        val title = flexColumnRuns(flex, 0).firstOrNull()?.text?.takeIf { it.isNotBlank() } ?: return null
        val col1 = flexColumnRuns(flex, 1)
        // Runs ["Song", " • ", "Artist", " • ", "3:45"] give the segments ["Artist", "3:45"] once
        // the leading label is dropped. Removing the trailing duration leaves the subtitle
        // "Artist".
        val subtitle = runsToText(col1)
        val thumb = largestThumbnail(item.optJSONObject("thumbnail"))
        val videoId = extractVideoId(item)
        val browseEndpoint = item.optJSONObject("navigationEndpoint")?.optJSONObject("browseEndpoint")
        val browseId = browseEndpoint?.optString("browseId")?.takeIf { it.isNotBlank() }
        val pageType = browseEndpoint?.optJSONObject("browseEndpointContextSupportedConfigs")
            ?.optJSONObject("browseEndpointContextMusicConfig")?.optString("pageType")
        if (videoId == null && browseId == null) return null
        return ShelfItem(
            title = title,
            subtitle = subtitle,
            thumbnailUrl = thumb,
            videoId = videoId,
            browseId = browseId,
            pageType = pageType,
            playCount = countFromRuns(col1) ?: countFromRuns(flexColumnRuns(flex, 2)),
            durationSeconds = durationFromRuns(col1) ?: durationFromFixedColumns(item),
        )
    }

    /** An album-page/playlist-page track row (per-track artists aware). */
    internal fun parseBrowseTrack(
        item: JSONObject,
        defaultArtist: String,
        defaultAlbum: String? = null,
        defaultThumbnail: String? = null,
    ): Track? {
        // Rows need a title and a videoId. The videoId is taken from playlistItemData first and
        // extractVideoId second; rows with neither are dropped.
        val flex = item.optJSONArray("flexColumns") ?: return null
        val title = flexColumnRuns(flex, 0).firstOrNull()?.text?.takeIf { it.isNotBlank() } ?: return null
        val videoId = item.optJSONObject("playlistItemData")?.optString("videoId")?.takeIf { it.isNotBlank() }
            ?: extractVideoId(item) ?: return null
        val col1 = flexColumnRuns(flex, 1)
        return Track(
            videoId = videoId,
            title = title,
            artist = artistFromRuns(col1).takeIf { it.isNotBlank() } ?: defaultArtist,
            album = defaultAlbum ?: albumFromRuns(col1),
            durationSeconds = durationFromRuns(col1) ?: durationFromFixedColumns(item),
            thumbnailUrl = largestThumbnail(item.optJSONObject("thumbnail")) ?: defaultThumbnail,
            viewCount = countFromRuns(col1),
        )
    }

    /**
     * Concatenates every run's text, then trims. A null object or a missing runs array gives "".
     */
    internal fun runsText(obj: JSONObject?): String {
        val runs = obj?.optJSONArray("runs") ?: return ""
        return (0 until runs.length()).joinToString("") { runs.optJSONObject(it)?.optString("text").orEmpty() }.trim()
    }

    /**
     * Looks under thumbnailOverlay, the key two-row cards use, rather than the overlay key read by
     * extractVideoId.
     */
    internal fun extractVideoIdFromOverlay(renderer: JSONObject): String? =
        renderer.optJSONObject("thumbnailOverlay")
            ?.optJSONObject("musicItemThumbnailOverlayRenderer")
            ?.optJSONObject("content")?.optJSONObject("musicPlayButtonRenderer")
            ?.optJSONObject("playNavigationEndpoint")?.optJSONObject("watchEndpoint")
            ?.optString("videoId")?.takeIf { it.isNotBlank() }

    // --- flex-column text tokenizing ---

    internal fun flexColumnRuns(flexColumns: JSONArray, index: Int): List<TextRun> {
        // A missing column or runs array gives an empty list, so callers can ask for columns 1 and
        // 2 on rows that lack them.
        val col = flexColumns.optJSONObject(index)
            ?.optJSONObject("musicResponsiveListItemFlexColumnRenderer") ?: return emptyList()
        val runs = col.optJSONObject("text")?.optJSONArray("runs") ?: return emptyList()
        val out = mutableListOf<TextRun>()
        for (i in 0 until runs.length()) {
            val run = runs.optJSONObject(i) ?: continue
            val text = run.optString("text")
            // Empty-text runs are skipped here, so later positional checks never land on an empty
            // run.
            if (text.isEmpty()) continue
            // pageType is null when the run has no browse endpoint config at all.
            val pageType = run.optJSONObject("navigationEndpoint")
                ?.optJSONObject("browseEndpoint")
                ?.optJSONObject("browseEndpointContextSupportedConfigs")
                ?.optJSONObject("browseEndpointContextMusicConfig")
                ?.optString("pageType")
            out.add(TextRun(text, pageType))
        }
        return out
    }

    /**
     * Splits subtitle runs into segments delimited by separator runs, dropping
     * a leading type label ("Song"). Each segment is the concatenation of its
     * runs, so an artist named "AC/DC" (single run) survives intact.
     */
    internal fun subtitleSegments(runs: List<TextRun>): List<String> {
        // flush closes the current segment. It adds the segment only if it is non-blank, so
        // consecutive separators produce no empty segments.
        val segments = mutableListOf<String>()
        val current = StringBuilder()
        fun flush() {
            val text = current.toString().trim()
            if (text.isNotBlank()) segments.add(text)
            current.setLength(0)
        }
        for (run in runs) {
            // Non-separator runs are appended untrimmed, so spacing inside a segment is kept. Runs
            // ["A", " & ", "B", " • ", "3:45"] give "A & B" and "3:45", because "&" is not a
            // separator.
            if (run.text.trim() in BULLET_SEPARATORS) flush() else current.append(run.text)
        }
        flush()
        // Only the first segment is compared with the type labels, so a segment such as "Video"
        // later in the subtitle is kept.
        return if (segments.firstOrNull() in TYPE_LABELS) segments.drop(1) else segments
    }

    /**
     * Gives a display subtitle: segments joined with " • ", minus the type label and any trailing
     * duration segments.
     */
    internal fun runsToText(runs: List<TextRun>): String =
        subtitleSegments(runs)
            // Drop trailing duration segments.
            .dropLastWhile { parseDurationSeconds(it) != null }
            .joinToString(" • ").trim()

    /**
     * The artist is the whole first segment, so "A & B" stays together. The result is "" when no
     * segments exist.
     */
    internal fun artistFromRuns(runs: List<TextRun>): String {
        val first = subtitleSegments(runs).firstOrNull() ?: return ""
        // Guard against responses that put duration/count first.
        if (COUNT_TEXT.matches(first) || parseDurationSeconds(first) != null) return ""
        return first
    }

    /**
     * Takes the last count-like segment. For ["Artist", "1.2M views"] the result is "1.2M views",
     * and null if nothing matches.
     */
    internal fun countFromRuns(runs: List<TextRun>): String? =
        subtitleSegments(runs).lastOrNull { COUNT_TEXT.matches(it) }

    /**
     * Returns the raw text of the first run tagged with the album page type. It is null for
     * untagged subtitles, even when the album name is shown.
     */
    internal fun albumFromRuns(runs: List<TextRun>): String? =
        runs.firstOrNull { it.pageType == "MUSIC_PAGE_TYPE_ALBUM" }?.text

    /**
     * Checks single runs rather than segments, last to first, so a trailing "3:45" is found before
     * anything earlier.
     */
    internal fun durationFromRuns(runs: List<TextRun>): Long? =
        runs.asReversed().firstNotNullOfOrNull { parseDurationSeconds(it.text) }

    /** Duration sometimes lives in a trailing fixed column instead of the subtitle. */
    internal fun durationFromFixedColumns(item: JSONObject): Long? {
        // Walks the fixed columns in order, reading a fixed-column renderer or else a flex-column
        // renderer. The first run that parses as a duration wins.
        val fixed = item.optJSONArray("fixedColumns") ?: return null
        for (i in 0 until fixed.length()) {
            val col = fixed.optJSONObject(i) ?: continue
            val runs = col.optJSONObject("musicResponsiveListItemFixedColumnRenderer")
                ?.optJSONObject("text")?.optJSONArray("runs")
                ?: col.optJSONObject("musicResponsiveListItemFlexColumnRenderer")
                    ?.optJSONObject("text")?.optJSONArray("runs")
                ?: continue
            for (j in 0 until runs.length()) {
                parseDurationSeconds(runs.optJSONObject(j)?.optString("text").orEmpty())?.let { return it }
            }
        }
        return null
    }

    /**
     * Accepts M:SS or H:MM:SS with a one- or two-digit lead: "3:45" gives 225 and "1:02:03" gives
     * 3723. "123:45" and "3:5" give null.
     */
    internal fun parseDurationSeconds(text: String): Long? {
        val trimmed = text.trim()
        if (!trimmed.matches(Regex("\\d{1,2}(:\\d{2}){1,2}"))) return null
        // The regex guarantees all-digit parts, so parts.size is 2 or 3 here.
        val parts = trimmed.split(":").mapNotNull { it.toLongOrNull() }
        return when (parts.size) {
            2 -> parts[0] * 60 + parts[1]
            3 -> parts[0] * 3600 + parts[1] * 60 + parts[2]
            else -> null
        }
    }

    // --- player / streams ---

    /**
     * Formats with a direct `url` from a player response's streamingData;
     * signatureCipher-only rows are skipped.
     */
    fun parseStreamingFormats(streamingData: JSONObject): List<StreamFormat> {
        // adaptiveFormats come first, then formats, each in response order. No sorting or
        // deduplication by itag is done.
        val result = mutableListOf<StreamFormat>()
        for (key in listOf("adaptiveFormats", "formats")) {
            val arr = streamingData.optJSONArray(key) ?: continue
            for (i in 0 until arr.length()) {
                val format = arr.optJSONObject(i) ?: continue
                val url = format.optString("url")
                // Formats with only a signatureCipher have a blank url and are left out.
                if (url.isBlank()) continue
                result.add(
                    StreamFormat(
                        itag = format.optInt("itag", 0),
                        mimeType = format.optString("mimeType"),
                        bitrate = format.optLong("bitrate", 0),
                        url = url,
                    ),
                )
            }
        }
        return result
    }

    /**
     * Used whenever the player response has no streamingData or no numeric expiresInSeconds.
     */
    const val DEFAULT_STREAM_EXPIRES_SECONDS = 21_600L // 6h unless the response says otherwise

    /**
     * Counts of the playability/format shapes in a single player response, plus
     * whether it is SABR-only (streaming data without direct urls or ciphers).
     */
    data class PlayerResponseOutcome(
        val playabilityStatus: String?,
        val playabilityReason: String?,
        val hasStreamingData: Boolean,
        val audioFormatCount: Int,
        val adaptiveFormatCount: Int,
        val directUrlCount: Int,
        val cipherCount: Int,
        val sabrOnly: Boolean,
        val expiresInSeconds: Long,
    )

    /**
     * Counts formats across both arrays without filtering, for diagnosing why playback can or
     * cannot start.
     */
    fun describePlayerResponse(root: JSONObject): PlayerResponseOutcome {
        val playability = root.optJSONObject("playabilityStatus")
        val streamingData = root.optJSONObject("streamingData")
        var audioCount = 0
        var adaptiveCount = 0
        var directUrlCount = 0
        var cipherCount = 0
        if (streamingData != null) {
            for (key in listOf("adaptiveFormats", "formats")) {
                val arr = streamingData.optJSONArray(key) ?: continue
                // adaptiveCount is the raw array length, so non-object entries count here but are
                // skipped by the per-format tallies.
                if (key == "adaptiveFormats") adaptiveCount += arr.length()
                for (i in 0 until arr.length()) {
                    val format = arr.optJSONObject(i) ?: continue
                    // The tallies are independent. One format can count as direct, cipher and
                    // audio at once.
                    if (format.optString("url").isNotBlank()) directUrlCount++
                    if (format.optString("signatureCipher").isNotBlank()) cipherCount++
                    if (format.optString("mimeType").startsWith("audio/")) audioCount++
                }
            }
        }
        val hasStreamingData = streamingData != null
        /**
         * sabrOnly is true whenever streamingData exists but no format has a url or cipher. That
         * includes streamingData with neither format array.
         */
        val sabrOnly = hasStreamingData && directUrlCount == 0 && cipherCount == 0
        /**
         * A missing or non-numeric expiresInSeconds falls back to the default, and so does a
         * response without streamingData.
         */
        val expiresIn = streamingData?.optLong("expiresInSeconds", DEFAULT_STREAM_EXPIRES_SECONDS)
            ?: DEFAULT_STREAM_EXPIRES_SECONDS
        /**
         * Status and reason are null when absent or blank, never "".
         */
        return PlayerResponseOutcome(
            playabilityStatus = playability?.optString("status")?.takeIf { it.isNotBlank() },
            playabilityReason = playability?.optString("reason")?.takeIf { it.isNotBlank() },
            hasStreamingData = hasStreamingData,
            audioFormatCount = audioCount,
            adaptiveFormatCount = adaptiveCount,
            directUrlCount = directUrlCount,
            cipherCount = cipherCount,
            sabrOnly = sabrOnly,
            expiresInSeconds = expiresIn,
        )
    }
}
