/*
 * Supplies ArtistViewModel objects to Dagger from a music repository provider and a player manager
 * provider. Building the factory through create() or its constructor resolves nothing. Each get()
 * call fetches both dependencies and passes them to newInstance, which constructs a new
 * ArtistViewModel.
 */
package com.cymevio.verieon.ui.artist;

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
public final class ArtistViewModel_Factory implements Factory<ArtistViewModel> {
  private final Provider<MusicRepository> repoProvider;

  private final Provider<PlayerManager> playerManagerProvider;

  public ArtistViewModel_Factory(Provider<MusicRepository> repoProvider,
      Provider<PlayerManager> playerManagerProvider) {
    this.repoProvider = repoProvider;
    this.playerManagerProvider = playerManagerProvider;
  }

  @Override
  public ArtistViewModel get() {
    // Repository first, then player manager, matching the constructor's parameter order.
    return newInstance(repoProvider.get(), playerManagerProvider.get());
  }

  public static ArtistViewModel_Factory create(Provider<MusicRepository> repoProvider,
      Provider<PlayerManager> playerManagerProvider) {
    return new ArtistViewModel_Factory(repoProvider, playerManagerProvider);
  }

  // Lets callers that already hold both dependencies build the view model directly.
  public static ArtistViewModel newInstance(MusicRepository repo, PlayerManager playerManager) {
    return new ArtistViewModel(repo, playerManager);
  }
}
