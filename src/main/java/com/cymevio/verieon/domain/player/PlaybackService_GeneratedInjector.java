/*
 * Declares the single method a Dagger component exposes to fill the injected fields of a
 * PlaybackService.
 */
package com.cymevio.verieon.domain.player;

public interface PlaybackService_GeneratedInjector {
  void injectPlaybackService(PlaybackService playbackService);
}
