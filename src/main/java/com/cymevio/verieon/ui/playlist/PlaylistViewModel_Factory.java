/*
 * Builds PlaylistViewModel instances for Dagger: the constructor or create() captures one Provider
 * per dependency, and each get() resolves all four providers and passes the results to
 * newInstance, which calls the ViewModel constructor. Nothing is resolved until get() runs, and
 * every get() yields a new ViewModel.
 */
package com.cymevio.verieon.ui.playlist;

import com.cymevio.verieon.data.repository.DownloadsRepository;
import com.cymevio.verieon.data.repository.LibraryRepository;
import com.cymevio.verieon.data.repository.MusicRepository;
import com.cymevio.verieon.domain.player.PlayerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaylistViewModel_Factory implements Factory<PlaylistViewModel> {
  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<MusicRepository> musicRepositoryProvider;

  private final Provider<PlayerManager> playerManagerProvider;

  private final Provider<DownloadsRepository> downloadsRepositoryProvider;

  public PlaylistViewModel_Factory(Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<PlayerManager> playerManagerProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider) {
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.musicRepositoryProvider = musicRepositoryProvider;
    this.playerManagerProvider = playerManagerProvider;
    this.downloadsRepositoryProvider = downloadsRepositoryProvider;
  }

  @Override
  public PlaylistViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in the order library,
    // music, player, downloads; whether each hands back a shared or fresh object depends on its
    // binding, not on this class, and an exception from one stops the later ones from running.
    return newInstance(libraryRepositoryProvider.get(), musicRepositoryProvider.get(), playerManagerProvider.get(), downloadsRepositoryProvider.get());
  }

  public static PlaylistViewModel_Factory create(
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<MusicRepository> musicRepositoryProvider,
      Provider<PlayerManager> playerManagerProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider) {
    return new PlaylistViewModel_Factory(libraryRepositoryProvider, musicRepositoryProvider, playerManagerProvider, downloadsRepositoryProvider);
  }

  /**
   * Takes already-resolved dependencies, so a caller holding the instances can build the ViewModel
   * without going through providers.
   */
  public static PlaylistViewModel newInstance(LibraryRepository libraryRepository,
      MusicRepository musicRepository, PlayerManager playerManager,
      DownloadsRepository downloadsRepository) {
    return new PlaylistViewModel(libraryRepository, musicRepository, playerManager, downloadsRepository);
  }
}
