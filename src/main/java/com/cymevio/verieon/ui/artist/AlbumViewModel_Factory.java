/*
 * Supplies AlbumViewModel objects to Dagger from three providers: a music repository, a player
 * manager and a downloads repository. The constructor and create() only store the providers. get()
 * resolves all three and forwards them to newInstance, which calls the AlbumViewModel constructor,
 * so each get() returns a new view model.
 */
package com.cymevio.verieon.ui.artist;

import com.cymevio.verieon.data.repository.DownloadsRepository;
import com.cymevio.verieon.data.repository.MusicRepository;
import com.cymevio.verieon.domain.player.PlayerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
  private final Provider<MusicRepository> repoProvider;

  private final Provider<PlayerManager> playerManagerProvider;

  private final Provider<DownloadsRepository> downloadsRepositoryProvider;

  public AlbumViewModel_Factory(Provider<MusicRepository> repoProvider,
      Provider<PlayerManager> playerManagerProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.playerManagerProvider = playerManagerProvider;
    this.downloadsRepositoryProvider = downloadsRepositoryProvider;
  }

  @Override
  public AlbumViewModel get() {
    // Providers are queried in the constructor's parameter order. A failure in any of them
    // propagates out of get() before AlbumViewModel is constructed.
    return newInstance(repoProvider.get(), playerManagerProvider.get(), downloadsRepositoryProvider.get());
  }

  public static AlbumViewModel_Factory create(Provider<MusicRepository> repoProvider,
      Provider<PlayerManager> playerManagerProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider) {
    return new AlbumViewModel_Factory(repoProvider, playerManagerProvider, downloadsRepositoryProvider);
  }

  // Direct construction path for callers that already hold the repository, player manager and
  // downloads repository, bypassing the providers.
  public static AlbumViewModel newInstance(MusicRepository repo, PlayerManager playerManager,
      DownloadsRepository downloadsRepository) {
    return new AlbumViewModel(repo, playerManager, downloadsRepository);
  }
}
