package com.cymevio.verieon.data.innertube

/**
 * Sizes cover URLs. Google image-server URLs (`...=w120-h120-l90-rj`) are re-sized through their
 * size suffix; YouTube video thumbnails (`i.ytimg.com/vi/<id>/...`) by file name. Without a
 * thumbnail the video's own still is used when a videoId is known.
 */
object ArtworkUrls {

    private const val HERO_PX = 1080
    private const val HIGH_RES_PX = 720
    private const val ROW_PX = 544

    private val SIZE_SUFFIX = Regex("=w\\d+-h\\d+[^/]*$|=s\\d+[^/]*$")
    private val YTIMG = Regex("^https?://i\\d?\\.ytimg\\.com/vi(_webp)?/([^/]+)/[^/?]+")

    /** Full-screen size: 1080 px image-server art, or the video's maxres still. */
    fun heroArtworkUrl(thumbnailUrl: String?, videoId: String?): String? =
        sized(thumbnailUrl, videoId, HERO_PX, "maxresdefault")

    /** Notification / mini-player size: 720 px image-server art, or the video's maxres still. */
    fun highResArtworkUrl(thumbnailUrl: String?, videoId: String?): String? =
        sized(thumbnailUrl, videoId, HIGH_RES_PX, "maxresdefault")

    /** List-row size: 544 px image-server art, or the video's hq still. */
    fun rowArtworkUrl(url: String?, videoId: String?): String? =
        sized(url, videoId, ROW_PX, "hqdefault")

    /**
     * A second URL to try after [url] failed to load: a maxres still (often missing) falls back
     * to hq, a sized image-server URL to its unsized original. Null when there is nothing else.
     */
    fun fallbackArtworkUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        YTIMG.find(url)?.let { m ->
            val next = "https://i.ytimg.com/vi/${m.groupValues[2]}/hqdefault.jpg"
            return next.takeIf { it != url }
        }
        return if (SIZE_SUFFIX.containsMatchIn(url)) url.replace(SIZE_SUFFIX, "") else null
    }

    private fun sized(url: String?, videoId: String?, px: Int, still: String): String? {
        if (url.isNullOrBlank()) {
            return videoId?.takeIf { it.isNotBlank() }?.let { "https://i.ytimg.com/vi/$it/$still.jpg" }
        }
        YTIMG.find(url)?.let { m -> return "https://i.ytimg.com/vi/${m.groupValues[2]}/$still.jpg" }
        return if (SIZE_SUFFIX.containsMatchIn(url)) url.replace(SIZE_SUFFIX, "=w$px-h$px-l90-rj") else url
    }
}
