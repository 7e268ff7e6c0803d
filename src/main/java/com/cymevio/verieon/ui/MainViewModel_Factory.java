/*
 * Supplies MainViewModel objects to Dagger through six providers, one for each constructor
 * dependency. create() and the constructor only store the providers, so building the factory looks
 * nothing up. Each get() resolves a player manager, recent-search DAO, preferences store, remote
 * client config, network config and download manager. It then hands them to newInstance, which
 * calls the MainViewModel constructor, so every get() yields a new view model.
 */
package com.cymevio.verieon.ui;

import com.cymevio.verieon.data.innertube.RemoteClientConfig;
import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.local.RecentSearchDao;
import com.cymevio.verieon.data.network.NetworkConfig;
import com.cymevio.verieon.domain.downloads.DownloadManager;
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
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  // Each provider field is assigned once in the constructor and never changed. The factory keeps
  // providers rather than resolved objects so that dependencies are fetched only when get() runs.
  private final Provider<PlayerManager> playerManagerProvider;

  private final Provider<RecentSearchDao> recentSearchDaoProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  private final Provider<RemoteClientConfig> remoteClientConfigProvider;

  private final Provider<NetworkConfig> networkConfigProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public MainViewModel_Factory(Provider<PlayerManager> playerManagerProvider,
      Provider<RecentSearchDao> recentSearchDaoProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<RemoteClientConfig> remoteClientConfigProvider,
      Provider<NetworkConfig> networkConfigProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    this.playerManagerProvider = playerManagerProvider;
    this.recentSearchDaoProvider = recentSearchDaoProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
    this.remoteClientConfigProvider = remoteClientConfigProvider;
    this.networkConfigProvider = networkConfigProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public MainViewModel get() {
    // The argument order must follow the MainViewModel constructor. All six parameter types
    // differ, so a swapped argument is rejected by the compiler instead of being silently
    // miswired. An exception from any provider leaves get() before the view model is built.
    return newInstance(playerManagerProvider.get(), recentSearchDaoProvider.get(), preferencesStoreProvider.get(), remoteClientConfigProvider.get(), networkConfigProvider.get(), downloadManagerProvider.get());
  }

  public static MainViewModel_Factory create(Provider<PlayerManager> playerManagerProvider,
      Provider<RecentSearchDao> recentSearchDaoProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<RemoteClientConfig> remoteClientConfigProvider,
      Provider<NetworkConfig> networkConfigProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new MainViewModel_Factory(playerManagerProvider, recentSearchDaoProvider, preferencesStoreProvider, remoteClientConfigProvider, networkConfigProvider, downloadManagerProvider);
  }

  // Static path that skips the providers, for callers that already hold all six dependencies and
  // want the same construction that get() performs.
  public static MainViewModel newInstance(PlayerManager playerManager,
      RecentSearchDao recentSearchDao, PreferencesStore preferencesStore,
      RemoteClientConfig remoteClientConfig, NetworkConfig networkConfig,
      DownloadManager downloadManager) {
    return new MainViewModel(playerManager, recentSearchDao, preferencesStore, remoteClientConfig, networkConfig, downloadManager);
  }
}
