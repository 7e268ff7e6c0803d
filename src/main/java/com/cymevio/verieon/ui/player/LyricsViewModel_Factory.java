/*
 * Builds LyricsViewModel instances from a lyrics repository, the PlayerManager and a preferences
 * store, each obtained from a Provider. get() resolves all three providers and passes the values
 * to newInstance, which calls the constructor. create returns a new factory around the providers
 * without resolving them.
 */
package com.cymevio.verieon.ui.player;

import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.repository.LyricsRepository;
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
public final class LyricsViewModel_Factory implements Factory<LyricsViewModel> {
  private final Provider<LyricsRepository> lyricsRepositoryProvider;

  // Shared with other view model factories that also take a PlayerManager; whether they receive
  // the same object depends on the provider.
  private final Provider<PlayerManager> playerManagerProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  public LyricsViewModel_Factory(Provider<LyricsRepository> lyricsRepositoryProvider,
      Provider<PlayerManager> playerManagerProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    this.lyricsRepositoryProvider = lyricsRepositoryProvider;
    this.playerManagerProvider = playerManagerProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public LyricsViewModel get() {
    // Each call produces a fresh view model. The values are passed as repository, player manager,
    // then preferences, which is the order that newInstance and the constructor expect.
    return newInstance(lyricsRepositoryProvider.get(), playerManagerProvider.get(), preferencesStoreProvider.get());
  }

  public static LyricsViewModel_Factory create(
      Provider<LyricsRepository> lyricsRepositoryProvider,
      Provider<PlayerManager> playerManagerProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    return new LyricsViewModel_Factory(lyricsRepositoryProvider, playerManagerProvider, preferencesStoreProvider);
  }

  // Direct construction path for callers that already hold all three dependencies.
  public static LyricsViewModel newInstance(LyricsRepository lyricsRepository,
      PlayerManager playerManager, PreferencesStore preferencesStore) {
    return new LyricsViewModel(lyricsRepository, playerManager, preferencesStore);
  }
}
