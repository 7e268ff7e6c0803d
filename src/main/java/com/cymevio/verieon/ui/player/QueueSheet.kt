/*
 * Shows the playback queue in a modal bottom sheet and passes every change to it back through
 * callbacks: play at an index, move, remove, clear and save as a playlist. The sheet holds only UI
 * state of its own: the overflow menu, the save dialog, the typed playlist name and the current
 * drag. skinKey, together with the aurora flag, picks the sheet colour, the hint line and the row
 * spacing, and queueItem uses it to choose which skin's row draws each track. While a row is being
 * dragged, the grip writes draggedIndex and dragOffsetY and queueItem reads them to lift and shift
 * that row. Each time the drag passes half a row, onMove fires, and the reordered queue is
 * expected to come back in as the new queue argument.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.zIndex
import com.cymevio.verieon.ui.cassette.CassetteQueueRow
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.concert.ConcertQueueRow
import com.cymevio.verieon.ui.deck.DeckFlickCard
import com.cymevio.verieon.ui.deck.DeckQueueRow
import com.cymevio.verieon.ui.deck.FlickAction
import com.cymevio.verieon.ui.deck.FlickAxis
import com.cymevio.verieon.ui.deck.FlickSurface
import com.cymevio.verieon.ui.orbit.OrbitQueueRow
import com.cymevio.verieon.ui.vinyl.VinylQueueRow
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.cassette.CassetteTokens
import com.cymevio.verieon.ui.cleanlight.CleanLightTokens
import com.cymevio.verieon.ui.concert.ConcertTokens
import com.cymevio.verieon.ui.deck.DeckTokens
import com.cymevio.verieon.ui.frost.FrostTokens
import com.cymevio.verieon.ui.vinyl.VinylTokens
import kotlinx.coroutines.launch

/**
 * The "Up next" sheet.
 *
 * Features a long-press drag-to-reorder handle and an overflow
 * menu -> "Clear queue" and "Save queue as playlist..." so the user can
 * pull the current queue out as a named playlist.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QueueSheet(
    queue: List<Track>,
    currentIndex: Int,
    accentColor: Color,
    aurora: Boolean = false,
    skinKey: String = "aurora",
    onPlayAt: (Int) -> Unit,
    onMove: (from: Int, to: Int) -> Unit,
    onRemove: (Int) -> Unit,
    onClear: () -> Unit,
    onSaveAsPlaylist: (String) -> Unit,
    onDismiss: () -> Unit,
    onToggleLike: () -> Unit = {},
) {
    var showMenu by remember { mutableStateOf(false) }
    var showSaveDialog by remember { mutableStateOf(false) }
    // The name is remembered outside the dialog, so text typed and then cancelled is still there
    // when the dialog opens again, for as long as the sheet stays composed.
    var playlistName by remember { mutableStateOf("Verieon queue") }
    // The LazyColumn and the drag handler share this state: the handler reads layoutInfo to get
    // row heights and the item count, and scrolls through it to hold the list in place.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // A null draggedIndex means no drag is running. dragOffsetY is in pixels, measured from the
    // dragged row's current slot, and is reset to 0 on drag start, end and cancel.
    var draggedIndex by remember { mutableStateOf<Int?>(null) }
    var dragOffsetY by remember { mutableFloatStateOf(0f) }

    // Counts the tracks after the current one: with 10 tracks and currentIndex 3 this gives 10 - 4
    // = 6. If currentIndex is outside the list (for example -1), the whole queue is counted
    // instead.
    val remainingCount = if (currentIndex in queue.indices) queue.size - (currentIndex + 1) else queue.size
    // Each flag is an exact string match. The default "aurora" and any unknown key match none of
    // them and fall through to the defaults in every when below.
    val isOrbit = skinKey == "orbit"
    val isDeck = skinKey == "deck"
    val isVinyl = skinKey == "vinyl_flow"
    val isCassette = skinKey == "retro_cassette"
    val isConcert = skinKey == "concert_stage"
    val isNeon = skinKey == "neon_grid"
    val isWaveform = skinKey == "waveform_live"
    val isCleanLight = skinKey == "clean_light"
    val isFrost = skinKey == "frost"
    
    // The aurora flag is checked first, so it wins over any skinKey. Each named skin gets a fixed
    // colour at 0.95 alpha, aurora gets one at 0.82, and every other key uses the theme surface.
    val containerColor = if (aurora) Color(0xFF1D1A24).copy(alpha = 0.82f) 
                         else if (isOrbit) Color(0xFF0B0910).copy(alpha = 0.95f)
                         else if (isDeck) Color(0xFF101014).copy(alpha = 0.95f)
                         else if (isVinyl) Color(0xFF0B0F14).copy(alpha = 0.95f)
                         else if (isCassette) Color(0xFF14100B).copy(alpha = 0.95f)
                         else if (isConcert) Color(0xFF120B0B).copy(alpha = 0.95f)
                         else if (isNeon) Color(0xFF0A0A12).copy(alpha = 0.95f)
                         else if (isWaveform) Color(0xFF0B1210).copy(alpha = 0.95f)
                         else if (isCleanLight) Color(0xFF1A1A1E).copy(alpha = 0.95f)
                         else if (isFrost) Color(0xFF0E1216).copy(alpha = 0.95f)
                         else MaterialTheme.colorScheme.surface

    // Only the caller decides whether the sheet is shown. Dismissing it just calls onDismiss.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = containerColor) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Up next", style = MaterialTheme.typography.titleLarge)
            // The suffix shows remaining tracks, not the total, so on the last track it reads "· 0
            // songs". It is left blank only when the queue is empty.
            Text(
                if (queue.isEmpty()) "" else " · $remainingCount songs",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.weight(1f))
            // Opening the menu only flips showMenu. The DropdownMenu below reads that flag and
            // sets it back to false on dismiss.
            IconButton(onClick = { showMenu = true }) {
                Icon(Icons.Default.MoreVert, contentDescription = "Queue options")
            }
            DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                // Both items are disabled on an empty queue, and each one closes the menu before
                // it acts.
                DropdownMenuItem(
                    text = { Text("Clear queue") },
                    enabled = queue.isNotEmpty(),
                    onClick = {
                        showMenu = false
                        onClear()
                    },
                )
                // This item does not save anything itself. It only opens the dialog, and the name
                // is collected there.
                DropdownMenuItem(
                    text = { Text("Save queue as playlist…") },
                    enabled = queue.isNotEmpty(),
                    onClick = {
                        showMenu = false
                        showSaveDialog = true
                    },
                )
            }
        }
        // An empty queue shows this message in place of the hint and the list, so the drag and
        // button code never runs with zero rows.
        if (queue.isEmpty()) {
            Text(
                "Nothing queued yet — play a song from search or your library and the next songs will appear here.",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            // Concert, neon, waveform, clean light, frost and aurora all use the generic hint.
            // Only orbit, deck, vinyl and cassette get their own wording.
            val hintText = when {
                isOrbit -> "Tap a song to jump to it · long-press the handle or the ↑ ↓ buttons to reorder"
                isDeck -> "Flick right for Play next · left to remove · long-press the handle or the ↑ ↓ buttons to reorder"
                isVinyl -> "Tap a song to jump to it · the current disc is stamped NOW SPINNING · long-press the handle or the ↑ ↓ buttons to reorder"
                isCassette -> "Tap a song to jump to it · the current track is labelled NOW PLAYING • SIDE A · long-press the handle or the ↑ ↓ buttons to reorder"
                else -> "Tap a song to jump to it · long-press the handle or the ↑ ↓ buttons to reorder"
            }
            Text(
                hintText,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // Gaps come from each skin's token object, except neon and waveform, which share a
            // fixed 12.dp. Every other key uses Arrangement.Top, which puts no space between rows.
            val verticalArrangement = when {
                isDeck -> Arrangement.spacedBy(DeckTokens.QueueCardGap)
                isVinyl -> Arrangement.spacedBy(VinylTokens.QueueCardGap)
                isCassette -> Arrangement.spacedBy(CassetteTokens.QueueRowGap)
                isConcert -> Arrangement.spacedBy(ConcertTokens.QueueRowGap)
                isNeon || isWaveform -> Arrangement.spacedBy(12.dp)
                isCleanLight -> Arrangement.spacedBy(CleanLightTokens.QueueRowGap)
                isFrost -> Arrangement.spacedBy(FrostTokens.QueueRowGap)
                else -> Arrangement.Top
            }
            // The 480.dp height cap keeps a long queue from stretching the sheet. Rows past that
            // height scroll inside the list.
            LazyColumn(
                state = listState,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .heightIn(max = 480.dp)
                        .padding(horizontal = 8.dp),
                verticalArrangement = verticalArrangement
            ) {
                // Long-press handle that drags a row up or down, moving it one slot per half row height.
                val dragGrip: @Composable (Int, Modifier, Color) -> Unit = { index, modifier, idleTint ->
                    val latestIndex by rememberUpdatedState(index)
                    Icon(
                        Icons.Default.Menu,
                        contentDescription = "Drag to reorder",
                        tint = if (draggedIndex == index) accentColor else idleTint,
                        modifier =
                            modifier.pointerInput(Unit) {
                                // Dragging begins only after a long press, so a quick tap on the
                                // grip does not reorder anything. Because pointerInput is keyed on
                                // Unit, the gesture coroutine outlives recompositions. That is why
                                // onDragStart reads latestIndex, which stays current, and not the
                                // index captured when the coroutine first started.
                                detectDragGesturesAfterLongPress(
                                    onDragStart = {
                                        draggedIndex = latestIndex
                                        dragOffsetY = 0f
                                    },
                                    onDragEnd = {
                                        draggedIndex = null
                                        dragOffsetY = 0f
                                    },
                                    onDragCancel = {
                                        draggedIndex = null
                                        dragOffsetY = 0f
                                    },
                                    onDrag = { change, dragAmount ->
                                        change.consume()
                                        dragOffsetY += dragAmount.y
                                        val from = draggedIndex ?: return@detectDragGesturesAfterLongPress
                                        val rowHeight =
                                            listState.layoutInfo.visibleItemsInfo
                                                .firstOrNull { it.index == from }
                                                ?.size
                                                ?.toFloat() ?: return@detectDragGesturesAfterLongPress
                                        val to =
                                            when {
                                                // If the dragged row is not among the visible items,
                                                // rowHeight is missing and this drag event is
                                                // skipped. Example: with an 80 px row and an offset
                                                // of 45, 45 > 40, so the row moves down one slot.
                                                // The offset then drops to 45 - 80 = -35, and the
                                                // row stays drawn under the finger. Each drag event
                                                // moves the row at most one slot.
                                                dragOffsetY > rowHeight / 2 -> from + 1
                                                // This is the same test upward: an offset of -45
                                                // with an 80 px row gives from - 1.
                                                dragOffsetY < -rowHeight / 2 -> from - 1
                                                else -> from
                                            }
                                        if (to != from && to in 0 until listState.layoutInfo.totalItemsCount) {
                                            // The bounds check stops moves past either end.
                                            // Setting draggedIndex to `to` right after onMove
                                            // assumes the caller applies the move, so that the
                                            // keyed row is at `to` when the list recomposes.
                                            onMove(from, to)
                                            draggedIndex = to
                                            dragOffsetY -= (to - from) * rowHeight
                                            // Keep the list anchored while the dragged row passes the top edge.
                                            scope.launch {
                                                // scrollToItem is a suspend function, and onDrag
                                                // cannot call it directly, so it runs in the
                                                // composition's coroutine scope.
                                                listState.scrollToItem(
                                                    listState.firstVisibleItemIndex,
                                                    listState.firstVisibleItemScrollOffset,
                                                )
                                            }
                                        }
                                    },
                                )
                            },
                    )
                }
                // Move up / move down / remove buttons for a row.
                val rowActions: @Composable (Int) -> Unit = { index ->
                    IconButton(onClick = { onMove(index, index - 1) }, enabled = index > 0) {
                        // Up is disabled at index 0 and down at queue.lastIndex, so these buttons
                        // only ever send onMove a target inside the list. Remove is always
                        // enabled, including on the current track.
                        Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Move up")
                    }
                    IconButton(onClick = { onMove(index, index + 1) }, enabled = index < queue.lastIndex) {
                        Icon(Icons.Default.KeyboardArrowDown, contentDescription = "Move down")
                    }
                    IconButton(onClick = { onRemove(index) }) {
                        Icon(Icons.Default.Close, contentDescription = "Remove from queue")
                    }
                }
                
                // Keying rows by videoId keeps each row's state, including a running drag gesture,
                // attached to its track when onMove reorders the list. LazyColumn needs every key
                // to be unique, so a repeat of a videoId is keyed by how many came before it.
                itemsIndexed(queue, key = { i, t -> "${t.videoId}#${queue.subList(0, i).count { it.videoId == t.videoId }}" }) { i, track ->
                    queueItem(
                        track = track,
                        i = i,
                        currentIndex = currentIndex,
                        skinKey = skinKey,
                        onPlayAt = onPlayAt,
                        onMove = onMove,
                        onRemove = onRemove,
                        onToggleLike = onToggleLike,
                        queue = queue,
                        accentColor = accentColor,
                        draggedIndex = draggedIndex,
                        dragOffsetY = dragOffsetY,
                        gripContent = dragGrip,
                        actionButtonsContent = rowActions
                    )
                }
            }
        }
        // This gap sits below both the empty message and the list, so the last row is not flush
        // with the sheet's edge.
        Spacer(Modifier.height(16.dp))
    }

    // The dialog is composed next to the sheet, not inside it, and it shows while showSaveDialog
    // is true. Both Save and Cancel close it.
    if (showSaveDialog) {
        AlertDialog(
            onDismissRequest = { showSaveDialog = false },
            title = { Text("Save queue as playlist") },
            text = {
                Column {
                    // This line uses the full queue size, while the header counts only the
                    // remaining tracks. With 10 tracks and the 4th playing, it says 10 and the
                    // header says 6.
                    Text("${queue.size} songs will be saved as a new playlist.", style = MaterialTheme.typography.bodyMedium)
                    Spacer(Modifier.height(12.dp))
                    // Every keystroke updates playlistName. Save passes that text to
                    // onSaveAsPlaylist exactly as typed.
                    OutlinedTextField(
                        value = playlistName,
                        onValueChange = { playlistName = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Playlist name") },
                        singleLine = true,
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        showSaveDialog = false
                        onSaveAsPlaylist(playlistName)
                    },
                ) { Text("Save") }
            },
            dismissButton = {
                TextButton(onClick = { showSaveDialog = false }) { Text("Cancel") }
            },
        )
    }
}

/**
 * One queue row in the look of [skinKey]: the skin's own row where it has one (deck rows also
 * take flicks), otherwise a plain row with an accent bar on the current track. The dragged row is
 * drawn [dragOffsetY] pixels from its slot, above its neighbours.
 */
@Composable
internal fun queueItem(
    track: Track,
    i: Int,
    currentIndex: Int,
    skinKey: String,
    onPlayAt: (Int) -> Unit,
    onMove: (from: Int, to: Int) -> Unit,
    onRemove: (Int) -> Unit,
    onToggleLike: () -> Unit,
    queue: List<Track>,
    accentColor: Color,
    draggedIndex: Int?,
    dragOffsetY: Float,
    gripContent: @Composable (Int, Modifier, Color) -> Unit,
    actionButtonsContent: @Composable (Int) -> Unit,
) {
    // Only one index can be current. A currentIndex outside the list marks no row.
    val isCurrent = i == currentIndex
    // The offset is applied in graphicsLayer, at draw time, so the row's layout slot and measured
    // size stay the same. The drag handler relies on that size as its row height. zIndex 1 keeps
    // the moving row drawn over the rows it passes.
    val rowModifier = if (draggedIndex == i) Modifier.zIndex(1f).graphicsLayer { translationY = dragOffsetY } else Modifier
    val idleTint = MaterialTheme.colorScheme.onSurfaceVariant
    // grip and actions fix this row's index, so the skin rows can take slots with no arguments.
    // The actions are wrapped in a Row, which lays the three buttons out side by side.
    val grip: @Composable () -> Unit = { gripContent(i, Modifier, idleTint) }
    val actions: @Composable () -> Unit = { Row { actionButtonsContent(i) } }
    // Matches the raw skinKey. Neon, waveform, clean light, frost, aurora and unknown keys all get
    // the plain row in the else branch. Only the cassette row also receives the index i.
    when (skinKey) {
        "orbit" -> OrbitQueueRow(track, isCurrent, { onPlayAt(i) }, rowModifier, grip, actions)
        "vinyl_flow" -> VinylQueueRow(track, isCurrent, { onPlayAt(i) }, rowModifier, grip, actions)
        "retro_cassette" -> CassetteQueueRow(track, isCurrent, i, { onPlayAt(i) }, rowModifier, grip, actions)
        "concert_stage" -> ConcertQueueRow(track, isCurrent, { onPlayAt(i) }, rowModifier, grip, actions)
        // Horizontal only, so vertical drags still scroll the list: right plays next, left removes.
        "deck" -> DeckFlickCard(
            surface = FlickSurface.UP_NEXT,
            enabledActions = setOf(FlickAction.PLAY_NEXT, FlickAction.REMOVE),
            itemTitle = track.title,
            onCommit = QueueSheetFlickHandler(i, currentIndex, onMove, onRemove, isCurrent, onToggleLike, queue),
            modifier = rowModifier,
            axis = FlickAxis.HORIZONTAL,
        ) {
            // The inner row gets a plain Modifier because the drag offset and zIndex are already
            // on the enclosing DeckFlickCard, so the whole card moves as one.
            DeckQueueRow(
                track = track,
                isCurrent = isCurrent,
                onPlay = { onPlayAt(i) },
                modifier = Modifier,
                dragHandle = grip,
                trailing = actions,
            )
        }
        else -> Row(
            rowModifier
                .fillMaxWidth()
                .drawBehind(AccentBarDrawBehind(isCurrent, accentColor))
                .clickable { onPlayAt(i) }
                .padding(start = 8.dp, top = 4.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // From left to right, the plain row shows the grip, the 48.dp artwork, the text column
            // and the action buttons. A tap anywhere else on the row calls onPlayAt with this
            // index.
            grip()
            Artwork(track.thumbnailUrl, Modifier.size(48.dp), videoId = track.videoId)
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text all the width left over, which keeps the action buttons at
            // the right edge. Long titles and artists are cut to one line with an ellipsis.
            Column(Modifier.weight(1f)) {
                // Only the current track's title is drawn in the accent colour. All other titles
                // use onSurface.
                Text(
                    track.title,
                    color = if (isCurrent) accentColor else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    track.artist,
                    color = idleTint,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // These are the move up, move down and remove buttons built by rowActions for this
            // index.
            actions()
        }
    }
}
