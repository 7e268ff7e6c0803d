package com.cymevio.verieon.ui.player

/** Every user action a Player style screen can report; NowPlayingScreen wires them to the view models. */
data class PlayerStyleCallbacks(
    val onBack: () -> Unit,
    val onTogglePlayPause: () -> Unit,
    val onNext: () -> Unit,
    val onPrevious: () -> Unit,
    val onToggleShuffle: () -> Unit,
    val onCycleRepeatMode: () -> Unit,
    val onToggleLike: () -> Unit,
    val onDownloadAction: () -> Unit,
    val onSeekTo: (Long) -> Unit,
    val onOpenQueue: () -> Unit,
    val onOpenLyrics: () -> Unit,
    val onOpenTimer: () -> Unit,
    val onOpenEq: () -> Unit,
    val onSetLoopA: () -> Unit,
    val onSetLoopB: () -> Unit,
    val onClearLoop: () -> Unit,
    val onRetryPlayback: () -> Unit,
    val onPlayQueueAt: (Int) -> Unit,
    val onMoveQueueItem: (Int, Int) -> Unit,
    val onRemoveQueueItem: (Int) -> Unit,
)
