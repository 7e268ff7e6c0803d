/*
 * Builds SearchViewModel instances for Dagger: one Provider per dependency is captured at
 * construction, and every get() resolves all five and hands them to newInstance, which calls the
 * ViewModel constructor, so each get() yields a new ViewModel. Providers are stored as given and
 * first used in get().
 */
package com.cymevio.verieon.ui.search;

import com.cymevio.verieon.data.innertube.SearchRepository;
import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.local.RecentSearchDao;
import com.cymevio.verieon.data.repository.MusicRepository;
import com.cymevio.verieon.domain.player.PlayerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchRepository> repoProvider;

  private final Provider<RecentSearchDao> daoProvider;

  private final Provider<PlayerManager> playerManagerProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  private final Provider<MusicRepository> musicRepositoryProvider;

  public SearchViewModel_Factory(Provider<SearchRepository> repoProvider,
      Provider<RecentSearchDao> daoProvider, Provider<PlayerManager> playerManagerProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<MusicRepository> musicRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.daoProvider = daoProvider;
    this.playerManagerProvider = playerManagerProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
    this.musicRepositoryProvider = musicRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // Arguments are evaluated left to right, so the search repository is resolved first and the
    // music repository last; a provider that throws stops the build before the later ones run.
    return newInstance(repoProvider.get(), daoProvider.get(), playerManagerProvider.get(), preferencesStoreProvider.get(), musicRepositoryProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static SearchViewModel_Factory create(Provider<SearchRepository> repoProvider,
      Provider<RecentSearchDao> daoProvider, Provider<PlayerManager> playerManagerProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<MusicRepository> musicRepositoryProvider) {
    return new SearchViewModel_Factory(repoProvider, daoProvider, playerManagerProvider, preferencesStoreProvider, musicRepositoryProvider);
  }

  /**
   * Used with already-resolved dependencies, bypassing providers; the argument order mirrors the
   * SearchViewModel constructor.
   */
  public static SearchViewModel newInstance(SearchRepository repo, RecentSearchDao dao,
      PlayerManager playerManager, PreferencesStore preferencesStore,
      MusicRepository musicRepository) {
    return new SearchViewModel(repo, dao, playerManager, preferencesStore, musicRepository);
  }
}
