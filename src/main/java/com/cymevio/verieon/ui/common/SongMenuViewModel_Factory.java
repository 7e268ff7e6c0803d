/*
 * Builds SongMenuViewModel instances for the Dagger graph from three providers: the library
 * repository, the downloads repository and the player manager. The constructor, or create, only
 * stores the providers. Each get call asks every provider for a value and passes the results to
 * newInstance, which calls the view model constructor in that fixed order.
 */
package com.cymevio.verieon.ui.common;

import com.cymevio.verieon.data.repository.DownloadsRepository;
import com.cymevio.verieon.data.repository.LibraryRepository;
import com.cymevio.verieon.domain.player.PlayerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongMenuViewModel_Factory implements Factory<SongMenuViewModel> {
  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<DownloadsRepository> downloadsRepositoryProvider;

  private final Provider<PlayerManager> playerManagerProvider;

  public SongMenuViewModel_Factory(Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider,
      Provider<PlayerManager> playerManagerProvider) {
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.downloadsRepositoryProvider = downloadsRepositoryProvider;
    this.playerManagerProvider = playerManagerProvider;
  }

  @Override
  public SongMenuViewModel get() {
    // The providers are queried on every call, not once when the factory is built, so each
    // dependency's own scope decides whether view models share an instance. The argument order
    // must match the SongMenuViewModel constructor.
    return newInstance(libraryRepositoryProvider.get(), downloadsRepositoryProvider.get(), playerManagerProvider.get());
  }

  public static SongMenuViewModel_Factory create(
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider,
      Provider<PlayerManager> playerManagerProvider) {
    return new SongMenuViewModel_Factory(libraryRepositoryProvider, downloadsRepositoryProvider, playerManagerProvider);
  }

  public static SongMenuViewModel newInstance(LibraryRepository libraryRepository,
      DownloadsRepository downloadsRepository, PlayerManager playerManager) {
    return new SongMenuViewModel(libraryRepository, downloadsRepository, playerManager);
  }
}
