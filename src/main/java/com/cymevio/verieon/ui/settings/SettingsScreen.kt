/*
 * Builds the settings list: a heading with a search field, then either the search hits or, when
 * the query is blank, the skin's section deck followed by each group in
 * SettingsRegistry.groupOrder with its entries. Every entry goes through SettingControl, which
 * picks its control by key: a switch from toggleFor, a navigation row from the links map, or one
 * of its explicit cases. Each control reads a StateFlow of SettingsViewModel and writes back
 * through the matching setter. Tapping a deck section scrolls the shared LazyListState to that
 * group's header, whose index is worked out from the same item layout the list emits.
 */
package com.cymevio.verieon.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.domain.lyrics.TranslationTone
import com.cymevio.verieon.model.ArtworkCornerRadius
import com.cymevio.verieon.model.ArtworkSize
import com.cymevio.verieon.model.AudioQuality
import com.cymevio.verieon.model.IpVersion
import com.cymevio.verieon.model.LiquidGlassIntensity
import com.cymevio.verieon.model.PlayerBackground
import com.cymevio.verieon.model.PlayerStyle
import com.cymevio.verieon.model.ProxyType
import com.cymevio.verieon.model.StreamSource
import com.cymevio.verieon.ui.avatar.AvatarPickerDialog
import com.cymevio.verieon.ui.cassette.CassetteSettingsDeck
import com.cymevio.verieon.ui.cleanlight.CleanLightSettingsList
import com.cymevio.verieon.ui.concert.ConcertSettingsStage
import com.cymevio.verieon.ui.deck.DeckSettingsDeck
import com.cymevio.verieon.ui.deck.deckSectionCards
import com.cymevio.verieon.ui.frost.FrostSettingsDeck
import com.cymevio.verieon.ui.neon.NeonCircuit
import com.cymevio.verieon.ui.player.SettingRow
import com.cymevio.verieon.ui.skin.LocalSkin
import com.cymevio.verieon.ui.skin.SkinPreviews
import com.cymevio.verieon.ui.skin.SkinRegistry
import com.cymevio.verieon.ui.theme.AccentOptions
import com.cymevio.verieon.ui.vinyl.VinylSettingsDeck
import com.cymevio.verieon.ui.waveform.WaveformSection
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The three callbacks are reached only through the settings keyed downloads, diagnostics and
 * updates. The view model comes from Hilt unless the caller passes one.
 */
@Composable
fun SettingsScreen(
    onOpenDiagnostics: () -> Unit,
    onOpenUpdates: () -> Unit,
    onOpenDownloads: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    var query by rememberSaveable { mutableStateOf("") }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Pairs each group name, in display order, with the registry entries carrying that name.
    // Entries whose group is absent from groupOrder never appear in the browsing list.
    val groups = SettingsRegistry.groupOrder.map { group -> group to SettingsRegistry.all.filter { it.group == group } }
    // Counts the list items ahead of the group's header. The heading item and the deck item make
    // 2, and each earlier group adds its header plus its entries. With groups A (3 entries) and B
    // (2), jumping to B gives 2 + (3 + 1) = 6. A name not in the list lets takeWhile keep every
    // group, so the index lands past the last item. The trailing Unit makes the lambda fit
    // (String) -> Unit instead of returning the launched Job.
    val onJumpToSection = { group: String ->
        val index = 2 + groups.takeWhile { it.first != group }.sumOf { it.second.size + 1 }
        scope.launch { listState.animateScrollToItem(index) }
        Unit
    }
    val links = mapOf("downloads" to onOpenDownloads, "diagnostics" to onOpenDiagnostics, "updates" to onOpenUpdates)
    LazyColumn(state = listState, modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        // The title and the search field share one item, so the jump offset counts them as a
        // single slot.
        item {
            Text("Settings", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(vertical = 12.dp))
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                placeholder = { Text("Search settings") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // A non-blank query replaces the deck and the group headers with the hits, so the jump
        // offsets only ever apply to the browsing layout.
        if (query.isNotBlank()) {
            val hits = SettingsRegistry.search(query)
            if (hits.isEmpty()) item { Text("No setting matches “$query”.", Modifier.padding(vertical = 16.dp)) }
            // Entry keys double as lazy-list keys, and Compose requires those to be unique within
            // one list.
            items(hits, key = { it.key }) { SettingControl(it, viewModel, links) }
        } else {
            item { SettingsDeck(onJumpToSection) }
            groups.forEach { (group, entries) ->
                item { Text(group, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 20.dp, bottom = 4.dp)) }
                items(entries, key = { it.key }) { SettingControl(it, viewModel, links) }
            }
        }
    }
}

/** The active skin's section deck; a tap jumps to that group's settings. */
@Composable
private fun SettingsDeck(onJumpToSection: (String) -> Unit) {
    // Picks the deck by the current skin's key. The neon and waveform skins build plain rows from
    // deckSectionCards, and any unlisted key falls back to a scrolling row of chips, one per group
    // in list order.
    when (LocalSkin.current.key) {
        "vinyl_flow" -> VinylSettingsDeck(onJumpToSection)
        "deck" -> DeckSettingsDeck(onJumpToSection)
        "clean_light" -> CleanLightSettingsList(onJumpToSection)
        "concert_stage" -> ConcertSettingsStage(onJumpToSection)
        "retro_cassette" -> CassetteSettingsDeck(onJumpToSection)
        "frost" -> FrostSettingsDeck(onJumpToSection)
        "neon_grid" -> deckSectionCards().map { NeonCircuit(it.group, it.subtitle, it.icon, it.group) }.forEach {
            // The tap hands section to the jump, so it has to equal a group name from groupOrder
            // for the scroll to land on a header.
            SectionRow(it.name, it.subtitle, it.icon) { onJumpToSection(it.section) }
        }
        "waveform_live" -> deckSectionCards().map { WaveformSection(it.group, it.subtitle, it.icon, it.group) }.forEach {
            SectionRow(it.name, it.subtitle, it.icon) { onJumpToSection(it.section) }
        }
        else -> LazyRow {
            items(SettingsRegistry.groupOrder) { group ->
                AssistChip(onClick = { onJumpToSection(group) }, label = { Text(group) }, modifier = Modifier.padding(end = 8.dp))
            }
        }
    }
}

/**
 * A clickable row whose icon has no content description, so accessibility reads only the title and
 * subtitle.
 */
@Composable
private fun SectionRow(title: String, subtitle: String, icon: ImageVector, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = { Text(subtitle) },
        leadingContent = { Icon(icon, null) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}

/**
 * Maps a boolean setting key to its view-model flow and setter. Null means the key is not a
 * switch, and SettingControl then tries the links map and its own cases.
 */
private fun toggleFor(vm: SettingsViewModel, key: String): Pair<StateFlow<Boolean>, (Boolean) -> Unit>? = when (key) {
    "data_saver" -> vm.dataSaver to vm::setDataSaver
    "eq_enabled" -> vm.eqEnabled to vm::setEqEnabled
    "night_mode" -> vm.nightMode to vm::setNightMode
    "skip_silence" -> vm.skipSilence to vm::setSkipSilence
    "persistent_queue" -> vm.persistentQueue to vm::setPersistentQueue
    "smart_queue" -> vm.smartQueueEnabled to vm::setSmartQueueEnabled
    "shake_to_extend_timer" -> vm.shakeToExtendTimer to vm::setShakeToExtendTimer
    "resume_on_bluetooth" -> vm.resumeOnBluetooth to vm::setResumeOnBluetooth
    "spatial_audio" -> vm.spatialAudio to vm::setSpatialAudio
    "show_codec" -> vm.showCodec to vm::setShowCodec
    "download_on_wifi_only" -> vm.downloadOnWifiOnly to vm::setDownloadOnWifiOnly
    "smart_downloads" -> vm.smartDownloads to vm::setSmartDownloads
    "cache_alert_enabled" -> vm.cacheAlertEnabled to vm::setCacheAlertEnabled
    "hide_thumbnail" -> vm.hideThumbnail to vm::setHideThumbnail
    "crop_artwork" -> vm.cropArtwork to vm::setCropArtwork
    "show_volume_slider" -> vm.showVolumeSlider to vm::setShowVolumeSlider
    "lyrics_auto_scroll" -> vm.lyricsAutoScroll to vm::setLyricsAutoScroll
    "lyrics_tap_to_seek" -> vm.lyricsTapToSeek to vm::setLyricsTapToSeek
    "ambient_mode" -> vm.ambientMode to vm::setAmbientMode
    "liquid_glass" -> vm.liquidGlass to vm::setLiquidGlass
    "liquid_glass_tint_from_artwork" -> vm.liquidGlassTintFromArtwork to vm::setLiquidGlassTintFromArtwork
    "pause_listen_history" -> vm.pauseListenHistory to vm::setPauseListenHistory
    "pause_search_history" -> vm.pauseSearchHistory to vm::setPauseSearchHistory
    "remote_client_config" -> vm.remoteClientConfigEnabled to vm::setRemoteClientConfigEnabled
    else -> null
}

/**
 * Makes chip text from an enum constant by lowercasing it, turning underscores into spaces and
 * capitalising the first letter, so SOME_VALUE reads as Some value.
 */
private fun label(value: Enum<*>) = value.name.lowercase().replace('_', ' ').replaceFirstChar(Char::uppercase)

/** One registry entry with the control that changes it. */
@Composable
private fun SettingControl(entry: SettingEntry, vm: SettingsViewModel, links: Map<String, () -> Unit>) {
    // Precedence runs switch, then link, then the explicit keys below. A key found in more than
    // one place shows only the first kind, and the early returns stop a second control being
    // drawn.
    toggleFor(vm, entry.key)?.let { (flow, set) ->
        val checked by flow.collectAsState()
        SettingRow(entry.title, entry.description, checked, set)
        return
    }
    links[entry.key]?.let { open ->
        ListItem(
            headlineContent = { Text(entry.title) },
            supportingContent = { Text(entry.description) },
            modifier = Modifier.clickable(onClick = open),
        )
        return
    }
    // Each branch passes the flow's current value as the selection, so a stored value outside the
    // options leaves every chip unselected; for example, a lyrics size of 20 matches none of
    // 18/24/30. Translation tone and accent are stored as keys, so the selection is the option
    // with the matching key, or null. The accent writes back only that key. The cache size becomes
    // an Int because chips compare with ==, and a number of another type never equals an Int
    // option.
    when (entry.key) {
        "audio_quality" -> Choice(entry, AudioQuality.entries, vm.audioQuality.collectAsState().value, ::label, vm::setAudioQuality)
        "stream_source" -> Choice(entry, StreamSource.entries, vm.streamSource.collectAsState().value, ::label, vm::setStreamSource)
        "player_style" -> Choice(entry, PlayerStyle.entries, vm.playerStyle.collectAsState().value, ::label, vm::setPlayerStyle)
        "player_background" ->
            Choice(entry, PlayerBackground.entries, vm.playerBackground.collectAsState().value, ::label, vm::setPlayerBackground)
        "artwork_size" -> Choice(entry, ArtworkSize.entries, vm.artworkSize.collectAsState().value, ::label, vm::setArtworkSize)
        "artwork_corner_radius" ->
            Choice(entry, ArtworkCornerRadius.entries, vm.artworkCornerRadius.collectAsState().value, ::label, vm::setArtworkCornerRadius)
        "liquid_glass_intensity" ->
            Choice(entry, LiquidGlassIntensity.entries, vm.liquidGlassIntensity.collectAsState().value, ::label, vm::setLiquidGlassIntensity)
        "ip_version" -> Choice(entry, IpVersion.entries, vm.ipVersion.collectAsState().value, ::label, vm::setIpVersion)
        "translation_tone" -> Choice(
            entry, TranslationTone.entries, TranslationTone.entries.firstOrNull { it.key == vm.translationTone.collectAsState().value },
            ::label, vm::setTranslationTone,
        )
        "lyrics_text_size" -> Choice(entry, listOf(18, 24, 30), vm.lyricsTextSize.collectAsState().value, { "$it sp" }, vm::setLyricsTextSize)
        "fade_out_seconds" -> Choice(entry, listOf(0, 10, 30, 60), vm.fadeOutSeconds.collectAsState().value, { "$it s" }, vm::setFadeOutSeconds)
        "cache_size_mb" -> Choice(
            entry, listOf(256, 512, 1024, 2048, 4096), vm.cacheSizeMb.collectAsState().value.toInt(), { "$it MB" }, vm::setCacheSizeMb,
        )
        "accent_color" -> Choice(
            entry, AccentOptions, AccentOptions.firstOrNull { it.key == vm.accentColor.collectAsState().value }, { it.label },
        ) { vm.setAccentColor(it.key) }
        "skin" -> {
            val skin by vm.skin.collectAsState()
            Text(entry.title, style = MaterialTheme.typography.titleSmall)
            LazyRow {
                // Each registered skin gets a preview with a chip beneath it. Tapping either one
                // calls setSkin, and a chip shows as selected when its key equals the stored
                // skin's key.
                items(SkinRegistry.allSkins) { option ->
                    Column(Modifier.padding(end = 12.dp).clickable { vm.setSkin(option) }) {
                        SkinPreviews.SkinPreviewHost(option, Modifier.size(width = 96.dp, height = 160.dp))
                        FilterChip(selected = option.key == skin.key, onClick = { vm.setSkin(option) }, label = { Text(option.name) })
                    }
                }
            }
        }
        "avatar_id" -> {
            val avatarId by vm.avatarId.collectAsState()
            var picking by remember { mutableStateOf(false) }
            ListItem(
                headlineContent = { Text(entry.title) },
                supportingContent = { Text(entry.description) },
                modifier = Modifier.clickable { picking = true },
            )
            // The first callback saves the chosen avatar and closes the dialog; the second only
            // closes it.
            if (picking) AvatarPickerDialog(avatarId, { vm.setAvatar(it); picking = false }, { picking = false })
        }
        "proxy" -> ProxyControl(entry, vm)
        "lyrics_translation" -> {
            val enabled by vm.lyricsTranslation.collectAsState()
            val disclosureShown by vm.translationDisclosureShown.collectAsState()
            var asking by remember { mutableStateOf(false) }
            // Turning the switch on before the disclosure has been accepted opens the dialog
            // instead of saving. Turning it off, or turning it on after acceptance, saves
            // directly.
            SettingRow(entry.title, entry.description, enabled, {
                if (it && !disclosureShown) asking = true else vm.setLyricsTranslation(it)
            })
            if (asking) {
                // Confirming records the disclosure before enabling, so later enables skip the
                // dialog. Dismissing or cancelling leaves translation off.
                AlertDialog(
                    onDismissRequest = { asking = false },
                    confirmButton = {
                        TextButton(onClick = {
                            vm.setTranslationDisclosureShown(true)
                            vm.setLyricsTranslation(true)
                            asking = false
                        }) { Text("Translate") }
                    },
                    dismissButton = { TextButton(onClick = { asking = false }) { Text("Cancel") } },
                    title = { Text("Translate lyrics?") },
                    text = { Text("Lyrics text is sent to a translation service to show translations under the original.") },
                )
            }
        }
        else -> ListItem(headlineContent = { Text(entry.title) }, supportingContent = { Text(entry.description) })
    }
}

/**
 * Shows a title, a description and a row of chips. A chip is selected when it equals selected
 * under ==, so a null selection highlights none. A tap only reports the option, and the highlight
 * moves once the caller's flow emits the new value.
 */
@Composable
private fun <T> Choice(entry: SettingEntry, options: List<T>, selected: T?, label: (T) -> String, onSelect: (T) -> Unit) {
    Column(Modifier.padding(vertical = 6.dp)) {
        Text(entry.title, style = MaterialTheme.typography.titleSmall)
        Text(entry.description, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        LazyRow {
            items(options) { option ->
                FilterChip(
                    selected = option == selected,
                    onClick = { onSelect(option) },
                    label = { Text(label(option)) },
                    modifier = Modifier.padding(end = 8.dp),
                )
            }
        }
    }
}

/**
 * Every edit writes a copy of the latest collected settings with one field changed. The type,
 * host, port and test controls appear only while the proxy is enabled.
 */
@Composable
private fun ProxyControl(entry: SettingEntry, vm: SettingsViewModel) {
    val proxy by vm.proxySettings.collectAsState()
    val result by vm.proxyTestResult.collectAsState()
    SettingRow(entry.title, entry.description, proxy.enabled, { vm.setProxySettings(proxy.copy(enabled = it)) })
    if (!proxy.enabled) return
    LazyRow {
        items(ProxyType.entries) { type ->
            FilterChip(
                selected = proxy.type == type,
                onClick = { vm.setProxySettings(proxy.copy(type = type)) },
                label = { Text(type.name) },
                modifier = Modifier.padding(end = 8.dp),
            )
        }
    }
    // The host is trimmed on every keystroke, so spaces typed at either end never reach the stored
    // value or the field.
    OutlinedTextField(
        value = proxy.host,
        onValueChange = { vm.setProxySettings(proxy.copy(host = it.trim())) },
        label = { Text("Host") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    // The port text is held locally so the field can sit empty, and it is rebuilt from the stored
    // port whenever that port changes.
    var portText by remember(proxy.port) { mutableStateOf(proxy.port.toString()) }
    OutlinedTextField(
        value = portText,
        onValueChange = { text ->
            if (text.isEmpty()) {
                // An empty field exists only on screen; the stored port keeps its last value.
                portText = text
            } else {
                // Text that does not parse as an Int, such as 80a, is dropped and the field keeps
                // its previous text. A parsed number updates both the text and the settings.
                text.toIntOrNull()?.let {
                    portText = text
                    vm.setProxySettings(proxy.copy(port = it))
                }
            }
        },
        label = { Text("Port") },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.fillMaxWidth(),
    )
    TextButton(onClick = vm::testProxyConnection) { Text("Test") }
    result?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
}
