/*
 * Builds DownloadsViewModel instances for Dagger from five providers: the downloads repository,
 * the preferences store, the player manager, the network status and an Android Context. The
 * constructor, or create, stores the providers. Each get call resolves all five and passes them to
 * newInstance in the order the view model constructor expects. newInstance can also be called
 * directly with dependencies that already exist, without going through the providers.
 */
package com.cymevio.verieon.ui.downloads;

import android.content.Context;

import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.repository.DownloadsRepository;
import com.cymevio.verieon.domain.downloads.NetworkStatus;
import com.cymevio.verieon.domain.player.PlayerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadsViewModel_Factory implements Factory<DownloadsViewModel> {
  private final Provider<DownloadsRepository> downloadsRepositoryProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  private final Provider<PlayerManager> playerManagerProvider;

  private final Provider<NetworkStatus> networkStatusProvider;

  /**
   * Which Context this yields is set by the binding that supplies it, not by this factory.
   */
  private final Provider<Context> contextProvider;

  public DownloadsViewModel_Factory(Provider<DownloadsRepository> downloadsRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<PlayerManager> playerManagerProvider, Provider<NetworkStatus> networkStatusProvider,
      Provider<Context> contextProvider) {
    this.downloadsRepositoryProvider = downloadsRepositoryProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
    this.playerManagerProvider = playerManagerProvider;
    this.networkStatusProvider = networkStatusProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadsViewModel get() {
    // The five providers are resolved in argument order on every call. All five parameter types
    // differ, so any mismatch with the DownloadsViewModel constructor shows up as a compile error
    // rather than as swapped arguments.
    return newInstance(downloadsRepositoryProvider.get(), preferencesStoreProvider.get(), playerManagerProvider.get(), networkStatusProvider.get(), contextProvider.get());
  }

  public static DownloadsViewModel_Factory create(
      Provider<DownloadsRepository> downloadsRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<PlayerManager> playerManagerProvider, Provider<NetworkStatus> networkStatusProvider,
      Provider<Context> contextProvider) {
    return new DownloadsViewModel_Factory(downloadsRepositoryProvider, preferencesStoreProvider, playerManagerProvider, networkStatusProvider, contextProvider);
  }

  public static DownloadsViewModel newInstance(DownloadsRepository downloadsRepository,
      PreferencesStore preferencesStore, PlayerManager playerManager, NetworkStatus networkStatus,
      Context context) {
    return new DownloadsViewModel(downloadsRepository, preferencesStore, playerManager, networkStatus, context);
  }
}
