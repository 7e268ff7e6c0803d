/*
 * Holds the fixed catalogue of user-facing settings and answers case-insensitive substring
 * searches over it. Each entry belongs to one of the named group strings, and groupOrder gives
 * each group a position. The simple and advanced views, and every search, are recomputed from the
 * same list on each call, so nothing is cached or shared between calls. Search sorts matches into
 * two buckets and orders each bucket by group position. Because sortedBy is stable, the order of
 * entries in all decides ties within a group.
 */
package com.cymevio.verieon.ui.settings

/**
 * The searchable registry of every user-facing setting.
 */
object SettingsRegistry {

    /**
     * These strings are shown as group labels and also work as lookup keys: search matches the
     * query against them and ranks results by their position in groupOrder. Changing a string
     * therefore changes search hits. For example, the query "audio" matches every entry in
     * GROUP_AUDIO through its group name.
     */
    const val GROUP_PROFILE = "Profile"
    const val GROUP_PLAYBACK = "Playback"
    const val GROUP_AUDIO = "Audio & downloads"
    const val GROUP_PLAYER = "Player"
    const val GROUP_LYRICS = "Lyrics"
    const val GROUP_APPEARANCE = "Appearance"
    const val GROUP_PRIVACY = "Privacy"
    const val GROUP_NETWORK = "Network"
    const val GROUP_SUPPORT = "Support"
    const val GROUP_ABOUT = "About"

    /** Order of the groups; also ranks search results. */
    val groupOrder = listOf(
        GROUP_PROFILE, GROUP_PLAYBACK, GROUP_AUDIO, GROUP_PLAYER,
        GROUP_LYRICS, GROUP_APPEARANCE, GROUP_PRIVACY, GROUP_NETWORK,
        GROUP_SUPPORT, GROUP_ABOUT,
    )

    /**
     * The order of this list matters: search keeps entries of the same group in the order they
     * appear here. Nothing checks that keys are unique or that an entry's group is listed in
     * groupOrder. An entry with an unlisted group is still found by search but sorts after every
     * listed group.
     */
    val all: List<SettingEntry> = listOf(
        SettingEntry("avatar_id", "Avatar", "Choose the avatar shown in the bottom navigation.",
            GROUP_PROFILE, simple = true, keywords = listOf("avatar", "profile", "picture", "face")),

        SettingEntry("data_saver", "Data saver", "Lower stream quality to save mobile data.",
            GROUP_PLAYBACK, simple = true, keywords = listOf("data", "mobile data", "quality", "save")),
        SettingEntry("eq_enabled", "Equalizer", "Turn the equalizer on or off. Bands and presets live in the player.",
            GROUP_PLAYBACK, simple = false, keywords = listOf("eq", "equalizer", "bass", "sound")),
        SettingEntry("night_mode", "Night mode", "Gentle compression so quiet parts stay audible late at night.",
            GROUP_PLAYBACK, simple = false, keywords = listOf("night", "compress", "loudness", "quiet")),
        SettingEntry("skip_silence", "Skip silence", "Skip the silent gaps at the start and end of songs.",
            GROUP_PLAYBACK, simple = false, keywords = listOf("silence", "gap", "skip")),
        SettingEntry("persistent_queue", "Remember queue", "Keep your queue and position when the app restarts.",
            GROUP_PLAYBACK, simple = false, keywords = listOf("queue", "resume", "remember", "restart")),
        SettingEntry("smart_queue", "Smart Queue",
            "When your queue ends, keep playing songs that match the mood and your taste. Your own queue order never changes.",
            GROUP_PLAYBACK, simple = true, keywords = listOf("smart queue", "autoplay", "up next", "suggestions", "mood")),
        SettingEntry("fade_out_seconds", "Sleep timer fade-out",
            "How long the music fades out when the sleep timer ends.",
            GROUP_PLAYBACK, simple = false, keywords = listOf("sleep timer", "fade", "fade out")),
        SettingEntry("shake_to_extend_timer", "Shake to extend timer",
            "Shake the phone to add more time to the sleep timer.",
            GROUP_PLAYBACK, simple = false, keywords = listOf("shake", "sleep timer", "extend")),
        SettingEntry("resume_on_bluetooth", "Resume on Bluetooth",
            "Start playing again when a Bluetooth device connects.",
            GROUP_PLAYBACK, simple = false, keywords = listOf("bluetooth", "resume", "headphones")),
        SettingEntry("spatial_audio", "Spatial audio", "Widen the stereo image for a more spacious sound.",
            GROUP_PLAYBACK, simple = false, keywords = listOf("spatial", "stereo", "wide", "sound")),

        SettingEntry("show_codec", "Show stream info", "Show the stream under the seek bar in Now Playing.",
            GROUP_AUDIO, simple = true, keywords = listOf("codec", "stream info", "bitrate", "opus")),
        SettingEntry("audio_quality", "Audio quality",
            "High plays the best quality YouTube serves, up to ~160 kbps Opus.",
            GROUP_AUDIO, simple = true, keywords = listOf("quality", "high", "auto", "bitrate")),
        SettingEntry("stream_source", "Stream source",
            "Which stream the player takes — Auto, best quality, or compatibility.",
            GROUP_AUDIO, simple = true, keywords = listOf("stream", "source", "opus", "compatibility")),
        SettingEntry("downloads", "Downloads", "Offline songs, download queue and storage.",
            GROUP_AUDIO, simple = true, keywords = listOf("download", "offline", "storage")),
        SettingEntry("download_on_wifi_only", "Download on Wi-Fi only",
            "Downloads wait for Wi-Fi instead of using mobile data.",
            GROUP_AUDIO, simple = true, keywords = listOf("download", "wifi", "mobile data")),
        SettingEntry("smart_downloads", "Smart downloads",
            "Songs you finish 3+ times download themselves on Wi-Fi.",
            GROUP_AUDIO, simple = true, keywords = listOf("download", "smart", "auto")),
        SettingEntry("cache_size_mb", "Cache size", "How much space the stream cache may use.",
            GROUP_AUDIO, simple = false, keywords = listOf("cache", "storage", "size")),
        SettingEntry("cache_alert_enabled", "Cache alerts", "Tell me when the stream cache grows past its limit.",
            GROUP_AUDIO, simple = false, keywords = listOf("cache", "alert", "storage", "notify")),

        SettingEntry("player_style", "Player style",
            "Three Now Playing layouts: Full-art, Material, or Apple-style.",
            GROUP_PLAYER, simple = true, keywords = listOf("player", "style", "layout", "full-art", "material", "apple")),
        SettingEntry("player_background", "Player background",
            "Blurred artwork, gradient, or minimal behind the player.",
            GROUP_PLAYER, simple = true, keywords = listOf("background", "blur", "gradient", "minimal")),
        SettingEntry("artwork_size", "Artwork size", "Large near-full-width card, or a compact one.",
            GROUP_PLAYER, simple = true, keywords = listOf("artwork", "size", "large", "small", "cover")),
        SettingEntry("hide_thumbnail", "Hide thumbnail",
            "Text and controls only — no artwork. Full-art still shows it.",
            GROUP_PLAYER, simple = true, keywords = listOf("thumbnail", "hide", "artwork")),
        SettingEntry("crop_artwork", "Crop artwork to fill",
            "Off fits the whole image inside the card.",
            GROUP_PLAYER, simple = true, keywords = listOf("crop", "artwork", "fill", "fit")),
        SettingEntry("artwork_corner_radius", "Artwork corner radius",
            "How rounded the artwork card corners are.",
            GROUP_PLAYER, simple = true, keywords = listOf("corner", "radius", "rounded", "artwork")),
        SettingEntry("show_volume_slider", "Show volume slider", "In-player volume. Apple-style never shows one.",
            GROUP_PLAYER, simple = true, keywords = listOf("volume", "slider")),

        SettingEntry("lyrics_auto_scroll", "Auto-scroll lyrics",
            "Follow the song — the active line stays in view.",
            GROUP_LYRICS, simple = true, keywords = listOf("lyrics", "scroll", "follow")),
        SettingEntry("lyrics_tap_to_seek", "Tap a line to seek",
            "Tap any synced line to jump to that part of the song.",
            GROUP_LYRICS, simple = true, keywords = listOf("lyrics", "tap", "seek", "jump")),
        SettingEntry("lyrics_text_size", "Lyrics text size", "Small, default, or large lyric text.",
            GROUP_LYRICS, simple = true, keywords = listOf("lyrics", "text size", "font")),
        SettingEntry("lyrics_translation", "Translate lyrics",
            "Show translations under the original. Lyrics text is sent to a translation service.",
            GROUP_LYRICS, simple = true, keywords = listOf("lyrics", "translate", "translation", "hindi", "english")),
        SettingEntry("translation_tone", "Translation tone",
            "One tone for every translation — Neutral, Formal, or Casual.",
            GROUP_LYRICS, simple = true, keywords = listOf("translation", "tone", "formal", "casual")),

        SettingEntry("skin", "Skin",
            "The look of the whole app — Aurora, Orbit, Vinyl Flow, Deck and more.",
            GROUP_APPEARANCE, simple = true, keywords = listOf("skin", "theme", "look", "appearance", "aurora", "orbit", "deck")),
        SettingEntry("ambient_mode", "Ambient mode",
            "Colour the player from the album art. Off means the plain dark theme.",
            GROUP_APPEARANCE, simple = true, keywords = listOf("ambient", "colour", "color", "album art", "glow")),
        SettingEntry("liquid_glass", "Liquid Glass", "Glassy player background with real blur from the album art.",
            GROUP_APPEARANCE, simple = true, keywords = listOf("glass", "liquid glass", "blur")),
        SettingEntry("liquid_glass_intensity", "Glass intensity", "Low is a soft blur, High is the strongest.",
            GROUP_APPEARANCE, simple = true, keywords = listOf("glass", "intensity", "blur")),
        SettingEntry("liquid_glass_tint_from_artwork", "Tint glass from artwork",
            "Colour the glass from the album art. Off means neutral dark glass.",
            GROUP_APPEARANCE, simple = true, keywords = listOf("glass", "tint", "artwork", "colour", "color")),
        SettingEntry("accent_color", "Accent colour", "Applies across the whole app, immediately.",
            GROUP_APPEARANCE, simple = true, keywords = listOf("accent", "colour", "color", "theme")),

        SettingEntry("pause_listen_history", "Pause listen history", "Stop recording songs you play.",
            GROUP_PRIVACY, simple = true, keywords = listOf("history", "listen", "pause", "privacy", "record")),
        SettingEntry("pause_search_history", "Pause search history", "Stop saving your searches.",
            GROUP_PRIVACY, simple = true, keywords = listOf("history", "search", "pause", "privacy")),

        SettingEntry("proxy", "Use a proxy", "Route all Verieon traffic through a proxy.",
            GROUP_NETWORK, simple = false, keywords = listOf("proxy", "network", "http", "socks")),
        SettingEntry("ip_version", "IP version",
            "Force IPv4 when a broken IPv6 network blocks playback, or leave on Auto.",
            GROUP_NETWORK, simple = false, keywords = listOf("ip", "ipv4", "ipv6", "network", "dns")),
        SettingEntry("remote_client_config", "Remote client config",
            "Let Verieon fetch updated player settings when the apps break.",
            GROUP_NETWORK, simple = false, keywords = listOf("remote", "config", "update", "client")),

        SettingEntry("diagnostics", "Diagnostics",
            "Crash log and app info — service status, resolutions, signing key.",
            GROUP_SUPPORT, simple = true, keywords = listOf("diagnostics", "crash", "log", "info", "debug")),
        SettingEntry("updates", "Updates", "Check for a new build, and what is coming next.",
            GROUP_SUPPORT, simple = true, keywords = listOf("update", "version", "new build")),

        SettingEntry("about", "About Verieon",
            "Version, build, and credits — including Tuned by Jordan Avery.",
            GROUP_ABOUT, simple = true, keywords = listOf("about", "version", "credits", "logo")),
    )

    /** Simple-tagged entries, and the rest. */
    val simpleEntries: List<SettingEntry> get() = all.filter { it.simple }
    /**
     * Both getters filter all again on every access and return a new list each time. Each entry
     * has exactly one simple value, so together the two views split all with no overlap and no
     * gaps.
     */
    val advancedEntries: List<SettingEntry> get() = all.filter { !it.simple }

    /**
     * Ranked keyword search over title, description, keywords, and group.
     * Title matches outrank the rest, and registry order breaks the remaining ties,
     * so results are stable across calls.
     */
    fun search(query: String): List<SettingEntry> {
        // Trimming and lowercasing make matching ignore surrounding whitespace and case, so "  EQ
        // " is searched as "eq". Kotlin's lowercase() does not depend on the device locale, so the
        // same query gives the same hits on every device.
        val q = query.trim().lowercase()
        // A blank or whitespace-only query returns no results, not the whole registry, so callers
        // must show their own default list for an empty search box.
        if (q.isEmpty()) return emptyList()
        // This map is rebuilt on every call from group name to position, for example "Profile" to
        // 0 and "About" to 9, and is used only as the sort key below.
        val groupRank = groupOrder.withIndex().associate { it.value to it.index }
        val titleHits = mutableListOf<SettingEntry>()
        val otherHits = mutableListOf<SettingEntry>()
        // Each entry is tested once. Because when takes only its first matching branch, an entry
        // that matches on its title goes only into titleHits and never also into otherHits, so the
        // result contains no duplicates.
        for (e in all) {
            val title = e.title.lowercase()
            // Description and keywords are joined with single spaces into one string, so a query
            // can match across the joins. For example, "quality save" finds Data saver only
            // because its keywords become "data mobile data quality save"; its title and
            // description alone do not contain that phrase.
            val rest = e.description.lowercase() + " " + e.keywords.joinToString(" ").lowercase()
            when {
                title.contains(q) -> titleHits += e
                // The group name is checked separately from the joined text, so a query such as
                // "privacy" finds entries through their group even when their keywords or
                // description do not contain it.
                rest.contains(q) || e.group.lowercase().contains(q) -> otherHits += e
            }
        }
        // Groups missing from groupRank get Int.MAX_VALUE, which places them after every ranked
        // group rather than throwing.
        val byGroup = { e: SettingEntry -> groupRank[e.group] ?: Int.MAX_VALUE }
        // Title hits always come before other hits, whatever their groups. Within each bucket,
        // entries are ordered by group position, and the stable sort keeps registry order inside a
        // group. Worked example for "lyrics": the title hits are Auto-scroll lyrics, Lyrics text
        // size and Translate lyrics. They are followed by Tap a line to seek, which matches on a
        // keyword, and Translation tone, which matches only on its group name.
        return titleHits.sortedBy(byGroup) + otherHits.sortedBy(byGroup)
    }
}
