package com.cymevio.verieon.ui.player

import androidx.compose.ui.graphics.Color
import com.cymevio.verieon.domain.player.AbLoopState
import com.cymevio.verieon.domain.player.RepeatMode
import com.cymevio.verieon.model.ArtworkCornerRadius
import com.cymevio.verieon.model.ArtworkSize
import com.cymevio.verieon.model.AudioQuality
import com.cymevio.verieon.model.DownloadItem
import com.cymevio.verieon.model.LiquidGlassIntensity
import com.cymevio.verieon.model.PlayerBackdrop
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.ambient.AmbientPalette

/** Everything a Player style screen needs to render. */
data class PlayerStyleState(
  val track: Track,
  val isPlaying: Boolean,
  val positionMs: Long,
  val durationMs: Long,
  val isLiked: Boolean,
  val downloadState: DownloadItem?,
  val shuffleEnabled: Boolean,
  val repeatMode: RepeatMode,
  val error: String?,
  val errorCodeText: String?,
  val audioQuality: AudioQuality,
  val playbackSpeed: Float,
  val abLoop: AbLoopState,
  val codecLabel: String?,
  /** Accent color for this track. */
  val artColor: Color,
  /** Readable foreground ON [artColor] (text/icons on accent surfaces). */
  val onArtColor: Color,
  val ambientMode: Boolean,
  /** High-resolution artwork URL, or null when none. */
  val hiresArtworkUrl: String?,
  // ── Artwork presentation ────────────────────────────────────────────────
  val backdrop: PlayerBackdrop,
  val glassEnabled: Boolean,
  val glassTint: Color,
  val glassIntensity: LiquidGlassIntensity,
  val scrimAlpha: Float,
  val artworkSize: ArtworkSize,
  val hideThumbnail: Boolean,
  val cropArtwork: Boolean,
  val cornerRadius: ArtworkCornerRadius,
  val showVolumeSlider: Boolean,
  /** Colors the Aurora backdrop is drawn with. */
  val auroraPalette: AmbientPalette = AmbientPalette.FALLBACK,
  /** Hue shift for accent surfaces. */
  val moodOffset: Float = 0f,
  /** Playback queue; [currentIndex] points at the current track. */
  val queue: List<Track> = emptyList(),
  val currentIndex: Int = 0,
)
