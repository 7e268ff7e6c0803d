/*
 * Fills the playerManager and downloadsRepository fields of an existing PlaybackService rather
 * than constructing one. injectMembers resolves both providers and writes the values through the
 * two static setters, which can also be called on their own to set a single field.
 */
package com.cymevio.verieon.domain.player;

import com.cymevio.verieon.data.repository.DownloadsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class PlaybackService_MembersInjector implements MembersInjector<PlaybackService> {
  private final Provider<PlayerManager> playerManagerProvider;

  private final Provider<DownloadsRepository> downloadsRepositoryProvider;

  public PlaybackService_MembersInjector(Provider<PlayerManager> playerManagerProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider) {
    this.playerManagerProvider = playerManagerProvider;
    this.downloadsRepositoryProvider = downloadsRepositoryProvider;
  }

  public static MembersInjector<PlaybackService> create(
      Provider<PlayerManager> playerManagerProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider) {
    return new PlaybackService_MembersInjector(playerManagerProvider, downloadsRepositoryProvider);
  }

  @Override
  public void injectMembers(PlaybackService instance) {
    // The player manager is assigned before the downloads repository. Both providers are resolved
    // on every injectMembers call, so calling it twice on the same service replaces both fields.
    injectPlayerManager(instance, playerManagerProvider.get());
    injectDownloadsRepository(instance, downloadsRepositoryProvider.get());
  }

  public static void injectPlayerManager(PlaybackService instance, PlayerManager playerManager) {
    // The field is written directly, so it must not be private and must stay reachable from this
    // package.
    instance.playerManager = playerManager;
  }

  public static void injectDownloadsRepository(PlaybackService instance,
      DownloadsRepository downloadsRepository) {
    // Same direct write as above. A null from the provider is stored as it is, with no check.
    instance.downloadsRepository = downloadsRepository;
  }
}
