// STAND-IN (not the real services): a small working replacement, on this machine, for the servers the
// app talks to and that can't be had here — InnerTube (music.youtube.com, www.youtube.com,
// youtubei.googleapis.com: search, suggestions, browse pages, player), the stream hosts (audio bytes),
// lrclib.net (lyrics), translate.googleapis.com and libretranslate.com (translation), and the
// status/proxy probes. Every answer is computed from stubs/catalog.json; written from the app's own
// callers and parsers (V/data/innertube/InnerTubeParsers.kt, LrcLibClient, Translator).
//
// The app reaches it through its own proxy setting: `proxyPort` is an HTTPS proxy that accepts
// CONNECT and serves those hosts itself, with a certificate signed by the local CA that
// tools/stand-in-ca.sh makes (the JVM trusts it through -Djavax.net.ssl.trustStore). Stream URLs
// and artwork point at a second, plain server on the loopback address, which the app's proxy
// selector reaches directly.
package com.cymevio.verieon.stubs

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.security.KeyPair
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.zip.CRC32
import java.util.zip.Deflater
import kotlin.math.PI
import kotlin.math.sin
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

class StandIns private constructor(private val catalog: Catalog) : AutoCloseable {
    private val tls = MockWebServer()
    private val media = MockWebServer()

    /** Host and port to give the app's proxy setting (type HTTP). */
    val proxyHost: String get() = tls.hostName
    val proxyPort: Int get() = tls.port

    /** Paths asked of the stand-ins, with their host, in order: for tests that check what the app asked. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private fun start() {
        tls.useHttps(certificates().sslSocketFactory(), tunnelProxy = true)
        tls.dispatcher = object : Dispatcher() {
            override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.method == "CONNECT") {
                    return MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
                }
                val host = (request.getHeader(":authority") ?: request.getHeader("Host").orEmpty()).substringBefore(':')
                requests += "$host${request.path}"
                return serveHost(host, request)
            }
        }
        media.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += "media${request.path}"
                return serveMedia(request)
            }
        }
        val loopback = InetAddress.getLoopbackAddress()
        media.start(loopback, 0)
        tls.start(loopback, 0)
    }

    override fun close() {
        runCatching { tls.shutdown() }
        runCatching { media.shutdown() }
    }

    private fun certificates(): HandshakeCertificates {
        val store = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("stand-in.ca", "target/stand-in/ca.p12")).use {
            store.load(it, PASSWORD)
        }
        val caCert = store.getCertificate("ca") as X509Certificate
        val caKey = store.getKey("ca", PASSWORD) as PrivateKey
        val ca = HeldCertificate(KeyPair(caCert.publicKey, caKey), caCert)
        val leaf = HeldCertificate.Builder()
            .apply { HOSTS.forEach { addSubjectAlternativeName(it) } }
            .signedBy(ca)
            .build()
        return HandshakeCertificates.Builder().heldCertificate(leaf, caCert).build()
    }

    // --- routing ---

    private fun serveHost(host: String, request: RecordedRequest): MockResponse {
        val url = "https://$host${request.path}".toHttpUrl()
        return when {
            host in INNERTUBE_HOSTS && url.encodedPath.startsWith("/youtubei/v1/") -> {
                val body = JSONObject(request.body.readUtf8().ifBlank { "{}" })
                val answer = innerTube(url.encodedPath.removePrefix("/youtubei/v1/"), body)
                    ?: return MockResponse().setResponseCode(404)
                json(answer.toString())
            }
            host == "lrclib.net" && url.encodedPath == "/api/get" ->
                lyricsFor(url.queryParameter("artist_name"), url.queryParameter("track_name").orEmpty(), exact = true)
                    .firstOrNull()?.let { json(it.toString()) } ?: MockResponse().setResponseCode(404)
            host == "lrclib.net" && url.encodedPath == "/api/search" ->
                json(JSONArray(lyricsFor(url.queryParameter("artist_name"), url.queryParameter("track_name").orEmpty(), exact = false)).toString())
            host == "translate.googleapis.com" && url.encodedPath == "/translate_a/single" -> {
                val text = url.queryParameter("q").orEmpty()
                val out = translate(text, url.queryParameter("tl").orEmpty())
                // Every answer names "en" as the detected source language, whatever the input. The
                // Google endpoint detects the language from the text.
                json(JSONArray().put(JSONArray().put(JSONArray().put(out).put(text))).put(JSONObject.NULL).put("en").toString())
            }
            host == "libretranslate.com" && url.encodedPath == "/translate" -> {
                val body = JSONObject(request.body.readUtf8())
                // The "source" field of the request is ignored here, unlike LibreTranslate, which
                // translates from it. Translation is the same word-by-word lookup as above.
                json(JSONObject().put("translatedText", translate(body.optString("q"), body.optString("target"))).toString())
            }
            // The status and proxy probes ask for a site's root page.
            url.encodedPath == "/" -> MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "text/html").setBody("<html><body>$host (stand-in)</body></html>")
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun json(text: String) = MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(text)

    // --- InnerTube ---

    private fun innerTube(endpoint: String, body: JSONObject): JSONObject? {
        val gl = body.optJSONObject("context")?.optJSONObject("client")?.optString("gl").orEmpty().ifBlank { "US" }
        return when (endpoint) {
            "search" -> searchPage(body.optString("query"))
            "music/get_search_suggestions" -> suggestions(body.optString("input"))
            "player" -> player(body.optString("videoId"))
            "browse" -> browse(body.optString("browseId"), body.optString("params"), gl)
            else -> null
        }
    }

    private fun matches(track: Track, query: String): Boolean {
        val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotBlank() }
        if (words.isEmpty()) return false
        val text = listOf(track.title, artistName(track.artist), album(track.album)?.title.orEmpty())
            .joinToString(" ").lowercase()
        val lyric = track.lyrics.joinToString(" ") { it.second }.lowercase()
        return words.all { it in text } || (query.length > 6 && query.lowercase().trim() in lyric)
    }

    private fun searchPage(query: String): JSONObject {
        val q = query.lowercase().trim()
        val songs = catalog.tracks.filter { matches(it, query) }.sortedByDescending { it.plays }
        val artists = catalog.artists.filter { q.isNotEmpty() && (it.name.lowercase().contains(q) || songs.any { s -> s.artist == it.id }) }
        val albums = catalog.albums.filter { q.isNotEmpty() && (it.title.lowercase().contains(q) || songs.any { s -> s.album == it.id }) }
        val playlists = catalog.playlists.filter { q.isNotEmpty() && (it.title.lowercase().contains(q) || songs.any { s -> s.videoId in it.tracks }) }
        val sections = JSONArray()
        fun shelf(title: String, rows: List<JSONObject>) {
            if (rows.isEmpty()) return
            sections.put(JSONObject().put("musicShelfRenderer", JSONObject()
                .put("title", runs(title))
                .put("contents", JSONArray(rows.map { JSONObject().put("musicResponsiveListItemRenderer", it) }))))
        }
        shelf("Songs", songs.map { songRow(it, "Song") })
        shelf("Artists", artists.map { artistRow(it) })
        shelf("Albums", albums.map { albumRow(it) })
        shelf("Community playlists", playlists.map { playlistRow(it) })
        return JSONObject().put("contents", JSONObject().put("tabbedSearchResultsRenderer", JSONObject()
            .put("tabs", JSONArray().put(JSONObject().put("tabRenderer", JSONObject().put("content",
                JSONObject().put("sectionListRenderer", JSONObject().put("contents", sections))))))))
    }

    private fun suggestions(input: String): JSONObject {
        val q = input.lowercase().trim()
        val names = (catalog.tracks.map { it.title } + catalog.artists.map { it.name } + catalog.albums.map { it.title })
            .distinct()
            .filter { q.isNotEmpty() && it.lowercase().contains(q) }
            .sortedBy { if (it.lowercase().startsWith(q)) 0 else 1 }
            .take(7)
        val queries = JSONArray(names.map { name ->
            JSONObject().put("searchSuggestionRenderer", JSONObject()
                .put("suggestion", runs(name))
                .put("navigationEndpoint", JSONObject().put("searchEndpoint", JSONObject().put("query", name.lowercase()))))
        })
        val top = catalog.tracks.filter { matches(it, input) }.sortedByDescending { it.plays }.take(3)
            .map { JSONObject().put("musicResponsiveListItemRenderer", songRow(it, "Song")) }
        return JSONObject().put("contents", JSONArray()
            .put(JSONObject().put("searchSuggestionsSectionRenderer", JSONObject().put("contents", queries)))
            .put(JSONObject().put("searchSuggestionsSectionRenderer", JSONObject().put("contents", JSONArray(top)))))
    }

    private fun player(videoId: String): JSONObject {
        val track = catalog.tracks.firstOrNull { it.videoId == videoId }
            ?: return JSONObject().put("playabilityStatus", JSONObject().put("status", "ERROR").put("reason", "Video unavailable"))
        fun format(itag: Int, mime: String, bitrate: Int) = JSONObject()
            .put("itag", itag)
            .put("mimeType", mime)
            .put("bitrate", bitrate)
            .put("contentLength", wav(track).size.toString())
            .put("url", "${mediaBase()}/stream/${track.videoId}?itag=$itag&mime=${mime.substringBefore(';')}")
        return JSONObject()
            .put("playabilityStatus", JSONObject().put("status", "OK"))
            .put("videoDetails", JSONObject().put("videoId", track.videoId).put("title", track.title)
                .put("author", artistName(track.artist)).put("lengthSeconds", track.seconds.toString()))
            .put("streamingData", JSONObject()
                .put("expiresInSeconds", "21540")
                .put("formats", JSONArray().put(format(18, "video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"", 96_000)))
                .put("adaptiveFormats", JSONArray()
                    .put(format(140, "audio/mp4; codecs=\"mp4a.40.2\"", 130_000))
                    .put(format(251, "audio/webm; codecs=\"opus\"", 160_000))
                    .put(format(249, "audio/webm; codecs=\"opus\"", 56_000))))
    }

    private fun browse(browseId: String, params: String, gl: String): JSONObject {
        catalog.artists.firstOrNull { it.id == browseId }?.let { return artistPage(it) }
        catalog.albums.firstOrNull { it.id == browseId }?.let { return albumPage(it) }
        catalog.playlists.firstOrNull { it.id == browseId || it.id == "VL$browseId" }?.let { return playlistPage(it) }
        val byPlays = catalog.tracks.sortedByDescending { it.plays }
        val sections = JSONArray()
        when (browseId) {
            "FEmusic_home" -> {
                sections.put(listShelf("Quick picks", byPlays.map { songRow(it, null) }))
                sections.put(carousel("Albums for you", catalog.albums.map { albumCard(it) }))
                sections.put(carousel("Community playlists", catalog.playlists.map { playlistCard(it) }))
                sections.put(carousel("Artists you may like", catalog.artists.map { artistCard(it) }))
            }
            "FEmusic_charts" -> {
                val country = catalog.countries[gl] ?: gl
                val chip = JSONObject().put("musicSortFilterButtonRenderer", JSONObject().put("title", runs(country)))
                val subheader = JSONObject().put("musicSideAlignedItemRenderer",
                    JSONObject().put("startItems", JSONArray().put(chip)))
                val shelf = listShelf("Top songs", byPlays.map { songRow(it, null) })
                shelf.getJSONObject("musicShelfRenderer").put("subheaders", JSONArray().put(subheader))
                sections.put(shelf)
                sections.put(carousel("Top artists", catalog.artists.sortedByDescending { a ->
                    catalog.tracks.filter { it.artist == a.id }.sumOf { it.plays }
                }.map { artistCard(it) }))
            }
            "FEmusic_new_releases" ->
                sections.put(carousel("New albums & singles", catalog.albums.sortedByDescending { it.year }.map { albumCard(it) }))
            "FEmusic_moods_and_genres" ->
                catalog.categories.groupBy { it.grid }.forEach { (grid, items) ->
                    sections.put(JSONObject().put("gridRenderer", JSONObject()
                        .put("header", JSONObject().put("gridHeaderRenderer", JSONObject().put("title", runs(grid))))
                        .put("items", JSONArray(items.map { c ->
                            JSONObject().put("musicNavigationButtonRenderer", JSONObject()
                                .put("buttonText", runs(c.name))
                                .put("clickCommand", JSONObject().put("browseEndpoint", JSONObject()
                                    .put("browseId", MOOD_CATEGORY).put("params", c.params))))
                        }))))
                }
            MOOD_CATEGORY -> {
                val category = catalog.categories.firstOrNull { it.params == params }
                if (category != null) {
                    val tagged = byPlays.filter { category.tag in it.tags }
                    sections.put(carousel("${category.name} songs", tagged.map { songCard(it) }))
                    sections.put(carousel("${category.name} playlists", catalog.playlists
                        .filter { p -> tagged.any { it.videoId in p.tracks } }.map { playlistCard(it) }))
                }
            }
        }
        return singleColumn(sections)
    }

    private fun artistPage(artist: Artist): JSONObject {
        val songs = catalog.tracks.filter { it.artist == artist.id }.sortedByDescending { it.plays }
        val sections = JSONArray()
            .put(listShelf("Top songs", songs.map { songRow(it, null) }))
            .put(carousel("Albums", catalog.albums.filter { it.artist == artist.id }.map { albumCard(it) }))
            .put(carousel("Fans might also like", catalog.artists.filter { it.id != artist.id }.map { artistCard(it) }))
        return singleColumn(sections).put("header", JSONObject().put("musicImmersiveHeaderRenderer", JSONObject()
            .put("title", runs(artist.name))
            .put("thumbnail", thumbnail(artist.id))
            .put("monthlyListenerCount", runs(artist.listeners))
            .put("description", runs(artist.description))))
    }

    private fun albumPage(album: Album): JSONObject {
        val songs = catalog.tracks.filter { it.album == album.id }
        val header = JSONObject()
            .put("title", runs(album.title))
            .put("straplineTextOne", runsOf(listOf(run(artistName(album.artist), album.artist, ARTIST))))
            .put("subtitle", runs("Album • ${album.year}"))
            .put("secondSubtitle", runs("${songs.size} songs • ${songs.sumOf { it.seconds }} seconds"))
            .put("thumbnail", thumbnail(album.id))
        val rows = songs.map { songRowBrowse(it) }
        return twoColumn(header, JSONObject().put("musicShelfRenderer", JSONObject()
            .put("contents", JSONArray(rows.map { JSONObject().put("musicResponsiveListItemRenderer", it) }))))
    }

    private fun playlistPage(playlist: Playlist): JSONObject {
        val songs = playlist.tracks.mapNotNull { id -> catalog.tracks.firstOrNull { it.videoId == id } }
        val header = JSONObject()
            .put("title", runs(playlist.title))
            .put("subtitle", runs("Playlist • ${playlist.owner}"))
            .put("secondSubtitle", runs("${songs.size} songs"))
            .put("thumbnail", thumbnail(playlist.id))
        val rows = songs.map { songRowBrowse(it) }
        return twoColumn(header, JSONObject().put("musicPlaylistShelfRenderer", JSONObject()
            .put("contents", JSONArray(rows.map { JSONObject().put("musicResponsiveListItemRenderer", it) }))))
    }

    // --- renderer pieces ---

    private fun singleColumn(sections: JSONArray) = JSONObject().put("contents", JSONObject()
        .put("singleColumnBrowseResultsRenderer", JSONObject().put("tabs", JSONArray().put(JSONObject()
            .put("tabRenderer", JSONObject().put("content", JSONObject()
                .put("sectionListRenderer", JSONObject().put("contents", sections))))))))

    private fun twoColumn(header: JSONObject, shelf: JSONObject): JSONObject {
        val tab = JSONObject().put("tabRenderer", JSONObject().put("content", JSONObject().put("sectionListRenderer",
            JSONObject().put("contents", JSONArray().put(JSONObject().put("musicResponsiveHeaderRenderer", header))))))
        val secondary = JSONObject().put("sectionListRenderer", JSONObject().put("contents", JSONArray().put(shelf)))
        return JSONObject().put("contents", JSONObject().put("twoColumnBrowseResultsRenderer",
            JSONObject().put("tabs", JSONArray().put(tab)).put("secondaryContents", secondary)))
    }

    private fun listShelf(title: String, rows: List<JSONObject>) = JSONObject().put("musicShelfRenderer", JSONObject()
        .put("header", JSONObject().put("musicShelfHeaderRenderer", JSONObject().put("title", runs(title))))
        .put("contents", JSONArray(rows.map { JSONObject().put("musicResponsiveListItemRenderer", it) })))

    private fun carousel(title: String, cards: List<JSONObject>) = JSONObject().put("musicCarouselShelfRenderer", JSONObject()
        .put("header", JSONObject().put("musicCarouselShelfBasicHeaderRenderer", JSONObject().put("title", runs(title))))
        .put("contents", JSONArray(cards.map { JSONObject().put("musicTwoRowItemRenderer", it) })))

    private fun run(text: String, browseId: String? = null, pageType: String? = null): JSONObject {
        val r = JSONObject().put("text", text)
        if (browseId != null) r.put("navigationEndpoint", browseEndpoint(browseId, pageType))
        return r
    }

    private fun runs(text: String) = runsOf(listOf(run(text)))
    private fun runsOf(list: List<JSONObject>) = JSONObject().put("runs", JSONArray(list))

    private fun browseEndpoint(browseId: String, pageType: String?) = JSONObject().put("browseEndpoint", JSONObject()
        .put("browseId", browseId)
        .apply {
            if (pageType != null) put("browseEndpointContextSupportedConfigs", JSONObject()
                .put("browseEndpointContextMusicConfig", JSONObject().put("pageType", pageType)))
        })

    private fun watch(videoId: String) = JSONObject().put("watchEndpoint", JSONObject().put("videoId", videoId))

    private fun flex(vararg columns: List<JSONObject>) = JSONArray(columns.map {
        JSONObject().put("musicResponsiveListItemFlexColumnRenderer", JSONObject().put("text", runsOf(it)))
    })

    private fun withSeparators(parts: List<JSONObject>): List<JSONObject> =
        parts.flatMapIndexed { i, p -> if (i == 0) listOf(p) else listOf(run(" • "), p) }

    private fun songRow(track: Track, typeLabel: String?): JSONObject {
        val parts = listOfNotNull(
            typeLabel?.let { run(it) },
            run(artistName(track.artist), track.artist, ARTIST),
            album(track.album)?.let { run(it.title, it.id, ALBUM) },
            run(duration(track.seconds)),
        )
        return JSONObject()
            .put("flexColumns", flex(listOf(run(track.title)), withSeparators(parts), listOf(run(plays(track.plays)))))
            .put("thumbnail", thumbnail(track.videoId))
            .put("overlay", JSONObject().put("musicItemThumbnailOverlayRenderer", JSONObject().put("content",
                JSONObject().put("musicPlayButtonRenderer", JSONObject().put("playNavigationEndpoint", watch(track.videoId))))))
    }

    private fun songRowBrowse(track: Track) = JSONObject()
        .put("flexColumns", flex(listOf(run(track.title)), listOf(run(artistName(track.artist), track.artist, ARTIST))))
        .put("fixedColumns", JSONArray().put(JSONObject().put("musicResponsiveListItemFixedColumnRenderer",
            JSONObject().put("text", runs(duration(track.seconds))))))
        .put("playlistItemData", JSONObject().put("videoId", track.videoId))
        .put("thumbnail", thumbnail(track.videoId))

    private fun artistRow(artist: Artist) = JSONObject()
        .put("flexColumns", flex(listOf(run(artist.name)), withSeparators(listOf(run("Artist"), run(artist.listeners)))))
        .put("thumbnail", thumbnail(artist.id))
        .put("navigationEndpoint", browseEndpoint(artist.id, ARTIST))

    private fun albumRow(album: Album) = JSONObject()
        .put("flexColumns", flex(listOf(run(album.title)),
            withSeparators(listOf(run("Album"), run(artistName(album.artist), album.artist, ARTIST), run(album.year.toString())))))
        .put("thumbnail", thumbnail(album.id))
        .put("navigationEndpoint", browseEndpoint(album.id, ALBUM))

    private fun playlistRow(playlist: Playlist) = JSONObject()
        .put("flexColumns", flex(listOf(run(playlist.title)), withSeparators(listOf(run("Playlist"), run(playlist.owner)))))
        .put("thumbnail", thumbnail(playlist.id))
        .put("navigationEndpoint", browseEndpoint(playlist.id, PLAYLIST))

    private fun card(title: String, subtitle: String, art: String, endpoint: JSONObject) = JSONObject()
        .put("title", runs(title))
        .put("subtitle", runs(subtitle))
        .put("thumbnailRenderer", thumbnail(art))
        .put("navigationEndpoint", endpoint)

    private fun songCard(t: Track) = card(t.title, "Song • ${artistName(t.artist)} • ${plays(t.plays)}", t.videoId, watch(t.videoId))
    private fun albumCard(a: Album) = card(a.title, "Album • ${artistName(a.artist)} • ${a.year}", a.id, browseEndpoint(a.id, ALBUM))
    private fun artistCard(a: Artist) = card(a.name, a.listeners, a.id, browseEndpoint(a.id, ARTIST))
    private fun playlistCard(p: Playlist) =
        card(p.title, "Playlist • ${p.owner} • ${p.tracks.size} songs", p.id, browseEndpoint(p.id, PLAYLIST))

    private fun thumbnail(id: String) = JSONObject().put("musicThumbnailRenderer", JSONObject().put("thumbnail", JSONObject()
        .put("thumbnails", JSONArray().put(JSONObject().put("url", "${mediaBase()}/art/$id.png").put("width", 226).put("height", 226)))))

    private fun artistName(id: String) = catalog.artists.firstOrNull { it.id == id }?.name.orEmpty()
    private fun album(id: String?) = catalog.albums.firstOrNull { it.id == id }
    private fun duration(seconds: Int) = "%d:%02d".format(seconds / 60, seconds % 60)
    private fun plays(n: Long) = when {
        n >= 1_000_000 -> "%.1fM plays".format(n / 1_000_000.0)
        n >= 1_000 -> "${n / 1000}K plays"
        else -> "$n plays"
    }

    // --- lrclib ---

    private fun lyricsFor(artist: String?, title: String, exact: Boolean): List<JSONObject> =
        catalog.tracks.filter { t ->
            val name = artistName(t.artist)
            if (exact) t.title.equals(title, true) && name.equals(artist, true)
            else t.title.contains(title, true) && (artist == null || name.contains(artist, true))
        }.map { t ->
            JSONObject()
                .put("id", t.videoId.hashCode())
                .put("trackName", t.title)
                .put("artistName", artistName(t.artist))
                .put("albumName", album(t.album)?.title)
                .put("duration", t.seconds)
                .put("plainLyrics", t.lyrics.joinToString("\n") { it.second })
                .put("syncedLyrics", t.lyrics.joinToString("\n") { (ms, line) ->
                    "[%02d:%02d.%02d] %s".format(ms / 60000, ms / 1000 % 60, ms % 1000 / 10, line)
                })
        }

    // --- translation: word by word from the catalog's word lists ---

    private fun translate(text: String, target: String): String {
        val words = catalog.words[target] ?: return text
        return text.lines().joinToString("\n") { line ->
            line.split(" ").mapNotNull { w ->
                val key = w.lowercase().trim(',', '.', '!', '?')
                val t = words[key] ?: return@mapNotNull w
                t.ifEmpty { null }
            }.joinToString(" ")
        }
    }

    // --- media: a generated tone per track (PCM WAV) and a solid PNG per artwork ---

    private fun mediaBase() = "http://${media.hostName}:${media.port}"

    private fun serveMedia(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val segments = url.pathSegments
        return when {
            segments.size == 2 && segments[0] == "stream" -> {
                val track = catalog.tracks.firstOrNull { it.videoId == segments[1] } ?: return MockResponse().setResponseCode(404)
                val bytes = wav(track)
                val range = request.getHeader("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull()
                val from = (range ?: 0).coerceIn(0, bytes.size)
                // Only the start of a Range header is read, and the reply always runs to the last
                // byte. A real HTTP server honours the end too: bytes=0-99 gives 100 bytes there,
                // but the whole rest here.
                MockResponse().setResponseCode(if (range != null) 206 else 200)
                    .setHeader("Content-Type", url.queryParameter("mime") ?: "audio/wav")
                    .setHeader("Accept-Ranges", "bytes")
                    .apply { if (range != null) setHeader("Content-Range", "bytes $from-${bytes.size - 1}/${bytes.size}") }
                    .setBody(Buffer().write(bytes, from, bytes.size - from))
            }
            segments.size == 2 && segments[0] == "art" ->
                MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png(segments[1].removeSuffix(".png"))))
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun wav(track: Track): ByteArray {
        val rate = 8000
        val samples = rate * track.seconds
        // Every track is a plain sine tone at 220 Hz plus twice the low byte of the videoId's
        // hash, so 220 to 730 Hz. It is sent as 8 kHz 16-bit WAV, even when the URL's mime names
        // MP4 or WebM, which is what the Content-Type repeats.
        val freq = 220.0 + (track.videoId.hashCode().toLong() and 0xff) * 2
        val out = ByteArrayOutputStream(44 + samples * 2)
        fun le(v: Int, n: Int) = repeat(n) { out.write((v shr (8 * it)) and 0xff) }
        out.write("RIFF".toByteArray()); le(36 + samples * 2, 4); out.write("WAVEfmt ".toByteArray())
        le(16, 4); le(1, 2); le(1, 2); le(rate, 4); le(rate * 2, 4); le(2, 2); le(16, 2)
        out.write("data".toByteArray()); le(samples * 2, 4)
        for (i in 0 until samples) le((sin(2 * PI * freq * i / rate) * 8000).toInt(), 2)
        return out.toByteArray()
    }

    private fun png(id: String): ByteArray {
        val size = 32
        val rgb = id.hashCode() and 0xffffff or 0x404040
        val raw = ByteArrayOutputStream()
        repeat(size) {
            raw.write(0)
            repeat(size) { raw.write(rgb shr 16 and 0xff); raw.write(rgb shr 8 and 0xff); raw.write(rgb and 0xff) }
        }
        val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
        val compressed = ByteArrayOutputStream().apply {
            val buf = ByteArray(4096)
            while (!deflater.finished()) write(buf, 0, deflater.deflate(buf))
        }.toByteArray()
        val out = ByteArrayOutputStream()
        fun chunk(type: String, data: ByteArray) {
            val t = type.toByteArray()
            out.write(java.nio.ByteBuffer.allocate(4).putInt(data.size).array())
            out.write(t); out.write(data)
            val crc = CRC32().apply { update(t); update(data) }
            out.write(java.nio.ByteBuffer.allocate(4).putInt(crc.value.toInt()).array())
        }
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk("IHDR", java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", compressed)
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    // --- the catalog ---

    data class Artist(val id: String, val name: String, val listeners: String, val description: String)
    data class Album(val id: String, val title: String, val artist: String, val year: Int)
    data class Track(
        val videoId: String, val title: String, val artist: String, val album: String?,
        val seconds: Int, val plays: Long, val tags: List<String>, val lyrics: List<Pair<Int, String>>,
    )
    data class Playlist(val id: String, val title: String, val owner: String, val tracks: List<String>)
    data class Category(val params: String, val name: String, val grid: String, val tag: String)
    class Catalog(
        val artists: List<Artist>, val albums: List<Album>, val tracks: List<Track>, val playlists: List<Playlist>,
        val categories: List<Category>, val countries: Map<String, String>, val words: Map<String, Map<String, String>>,
    )

    companion object {
        private val PASSWORD = "changeit".toCharArray()
        private val INNERTUBE_HOSTS = setOf("music.youtube.com", "www.youtube.com", "youtubei.googleapis.com")
        private val HOSTS = INNERTUBE_HOSTS + setOf("lrclib.net", "translate.googleapis.com", "libretranslate.com")
        private const val MOOD_CATEGORY = "FEmusic_moods_and_genres_category"
        private const val ARTIST = "MUSIC_PAGE_TYPE_ARTIST"
        private const val ALBUM = "MUSIC_PAGE_TYPE_ALBUM"
        private const val PLAYLIST = "MUSIC_PAGE_TYPE_PLAYLIST"

        /** Starts both servers on the loopback address with the catalog at -Dstand-in.catalog. */
        fun start(): StandIns = StandIns(loadCatalog(File(System.getProperty("stand-in.catalog", "stubs/catalog.json"))))
            .also { it.start() }

        fun loadCatalog(file: File): Catalog {
            val root = JSONObject(file.readText())
            fun <T> list(key: String, f: (JSONObject) -> T): List<T> {
                val arr = root.getJSONArray(key)
                return (0 until arr.length()).map { f(arr.getJSONObject(it)) }
            }
            fun strings(arr: JSONArray) = (0 until arr.length()).map { arr.getString(it) }
            fun map(o: JSONObject) = o.keys().asSequence().associateWith { o.getString(it) }
            val words = root.getJSONObject("words")
            return Catalog(
                artists = list("artists") { Artist(it.getString("id"), it.getString("name"), it.getString("listeners"), it.getString("description")) },
                albums = list("albums") { Album(it.getString("id"), it.getString("title"), it.getString("artist"), it.getInt("year")) },
                tracks = list("tracks") { t ->
                    val lyrics = t.getJSONArray("lyrics")
                    Track(
                        t.getString("videoId"), t.getString("title"), t.getString("artist"), t.optString("album").ifBlank { null },
                        t.getInt("seconds"), t.getLong("plays"), strings(t.getJSONArray("tags")),
                        (0 until lyrics.length()).map { lyrics.getJSONArray(it).let { l -> l.getInt(0) to l.getString(1) } },
                    )
                },
                playlists = list("playlists") { Playlist(it.getString("id"), it.getString("title"), it.getString("owner"), strings(it.getJSONArray("tracks"))) },
                categories = list("categories") { Category(it.getString("params"), it.getString("name"), it.getString("grid"), it.getString("tag")) },
                countries = map(root.getJSONObject("countries")),
                words = words.keys().asSequence().associateWith { map(words.getJSONObject(it)) },
            )
        }
    }
}
