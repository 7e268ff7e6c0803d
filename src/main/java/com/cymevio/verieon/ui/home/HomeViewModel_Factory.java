/*
 * Builds HomeViewModel instances from four dependencies, each fetched from its own Provider. The
 * constructor only stores the providers. get() asks each provider for a value and passes the four
 * values to newInstance, which calls the HomeViewModel constructor. create is a static entry point
 * that wraps the same providers.
 */
package com.cymevio.verieon.ui.home;

import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.repository.LibraryRepository;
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
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  // Supplies the MusicRepository that is passed first to HomeViewModel; it is read only inside
  // get().
  private final Provider<MusicRepository> repoProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  private final Provider<PlayerManager> playerManagerProvider;

  public HomeViewModel_Factory(Provider<MusicRepository> repoProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<PlayerManager> playerManagerProvider) {
    this.repoProvider = repoProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
    this.playerManagerProvider = playerManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Every provider is asked again on each call, so whether repositories or the PlayerManager are
    // shared between view models depends on each provider's scoping. The argument order must match
    // newInstance exactly.
    return newInstance(repoProvider.get(), libraryRepositoryProvider.get(), preferencesStoreProvider.get(), playerManagerProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<MusicRepository> repoProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<PlayerManager> playerManagerProvider) {
    return new HomeViewModel_Factory(repoProvider, libraryRepositoryProvider, preferencesStoreProvider, playerManagerProvider);
  }

  // Lets a caller that already holds all four dependencies build the view model directly, without
  // going through any provider.
  public static HomeViewModel newInstance(MusicRepository repo, LibraryRepository libraryRepository,
      PreferencesStore preferencesStore, PlayerManager playerManager) {
    return new HomeViewModel(repo, libraryRepository, preferencesStore, playerManager);
  }
}
