/*
 * Builds BrowseViewModel instances from a music repository provider and a player manager provider.
 * The constructor, or create, captures the providers, and each get call resolves both and hands
 * them to newInstance, which calls the view model constructor.
 */
package com.cymevio.verieon.ui.discovery;

import com.cymevio.verieon.data.repository.MusicRepository;
import com.cymevio.verieon.domain.player.PlayerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrowseViewModel_Factory implements Factory<BrowseViewModel> {
  private final Provider<MusicRepository> repoProvider;

  private final Provider<PlayerManager> playerManagerProvider;

  public BrowseViewModel_Factory(Provider<MusicRepository> repoProvider,
      Provider<PlayerManager> playerManagerProvider) {
    this.repoProvider = repoProvider;
    this.playerManagerProvider = playerManagerProvider;
  }

  @Override
  public BrowseViewModel get() {
    // Both providers are asked again on each call, so whether the repository and the player
    // manager are shared depends on how each is scoped, not on this factory.
    return newInstance(repoProvider.get(), playerManagerProvider.get());
  }

  public static BrowseViewModel_Factory create(Provider<MusicRepository> repoProvider,
      Provider<PlayerManager> playerManagerProvider) {
    return new BrowseViewModel_Factory(repoProvider, playerManagerProvider);
  }

  public static BrowseViewModel newInstance(MusicRepository repo, PlayerManager playerManager) {
    return new BrowseViewModel(repo, playerManager);
  }
}
