/*
 * Assembles a PlayerManager for Dagger from fifteen dependencies, each kept behind its own
 * provider. They are a Context, the search, library and downloads repositories, the download
 * manager, network status, a cache, the preferences store, six player helpers (equalizer, sleep
 * timer, queue persistence, focus sound player, shake detector, Bluetooth watcher) and the smart
 * queue engine. create and the constructor only store the providers. get resolves all fifteen in a
 * fixed order and passes them to newInstance, the only place the PlayerManager constructor is
 * called.
 */
package com.cymevio.verieon.domain.player;

import android.content.Context;

import com.cymevio.verieon.data.cache.OctaveCache;
import com.cymevio.verieon.data.innertube.SearchRepository;
import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.repository.DownloadsRepository;
import com.cymevio.verieon.data.repository.LibraryRepository;
import com.cymevio.verieon.domain.downloads.DownloadManager;
import com.cymevio.verieon.domain.downloads.NetworkStatus;
import com.cymevio.verieon.domain.smartqueue.SmartQueueEngine;

import dagger.internal.Factory;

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
public final class PlayerManager_Factory implements Factory<PlayerManager> {
  // Providers are held instead of resolved values, so nothing is built until get runs. The field
  // order matches the parameter order of the constructor, create, get and newInstance.
  private final Provider<Context> contextProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<DownloadsRepository> downloadsRepositoryProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<NetworkStatus> networkStatusProvider;

  private final Provider<OctaveCache> octaveCacheProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  // Each of these six player helpers can be supplied by its own factory in this package, such as
  // EqualizerManager_Factory. In that case, resolving a PlayerManager also builds the helper
  // through that factory.
  private final Provider<EqualizerManager> equalizerManagerProvider;

  private final Provider<SleepTimer> sleepTimerProvider;

  private final Provider<QueuePersistence> queuePersistenceProvider;

  private final Provider<FocusSoundPlayer> focusSoundPlayerProvider;

  private final Provider<ShakeDetector> shakeDetectorProvider;

  private final Provider<BluetoothAudioWatcher> bluetoothAudioWatcherProvider;

  private final Provider<SmartQueueEngine> smartQueueEngineProvider;

  // Provider types are invariant generics, so passing two of these providers in the wrong
  // positions fails compilation instead of silently swapping dependencies.
  public PlayerManager_Factory(Provider<Context> contextProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<OctaveCache> octaveCacheProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<SleepTimer> sleepTimerProvider,
      Provider<QueuePersistence> queuePersistenceProvider,
      Provider<FocusSoundPlayer> focusSoundPlayerProvider,
      Provider<ShakeDetector> shakeDetectorProvider,
      Provider<BluetoothAudioWatcher> bluetoothAudioWatcherProvider,
      Provider<SmartQueueEngine> smartQueueEngineProvider) {
    this.contextProvider = contextProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.downloadsRepositoryProvider = downloadsRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.networkStatusProvider = networkStatusProvider;
    this.octaveCacheProvider = octaveCacheProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
    this.equalizerManagerProvider = equalizerManagerProvider;
    this.sleepTimerProvider = sleepTimerProvider;
    this.queuePersistenceProvider = queuePersistenceProvider;
    this.focusSoundPlayerProvider = focusSoundPlayerProvider;
    this.shakeDetectorProvider = shakeDetectorProvider;
    this.bluetoothAudioWatcherProvider = bluetoothAudioWatcherProvider;
    this.smartQueueEngineProvider = smartQueueEngineProvider;
  }

  @Override
  public PlayerManager get() {
    // Resolves the providers left to right, from context through smartQueueEngine, so any side
    // effects of building one dependency happen before the next is requested. If any provider
    // throws, construction stops and no PlayerManager is returned. Each call yields a new
    // PlayerManager, and whether its dependencies are shared is up to the providers.
    return newInstance(contextProvider.get(), searchRepositoryProvider.get(), libraryRepositoryProvider.get(), downloadsRepositoryProvider.get(), downloadManagerProvider.get(), networkStatusProvider.get(), octaveCacheProvider.get(), preferencesStoreProvider.get(), equalizerManagerProvider.get(), sleepTimerProvider.get(), queuePersistenceProvider.get(), focusSoundPlayerProvider.get(), shakeDetectorProvider.get(), bluetoothAudioWatcherProvider.get(), smartQueueEngineProvider.get());
  }

  // Static entry point used instead of the constructor. It only stores the providers and resolves
  // none of them, so no dependency is built at this point.
  public static PlayerManager_Factory create(Provider<Context> contextProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<OctaveCache> octaveCacheProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<EqualizerManager> equalizerManagerProvider,
      Provider<SleepTimer> sleepTimerProvider,
      Provider<QueuePersistence> queuePersistenceProvider,
      Provider<FocusSoundPlayer> focusSoundPlayerProvider,
      Provider<ShakeDetector> shakeDetectorProvider,
      Provider<BluetoothAudioWatcher> bluetoothAudioWatcherProvider,
      Provider<SmartQueueEngine> smartQueueEngineProvider) {
    return new PlayerManager_Factory(contextProvider, searchRepositoryProvider, libraryRepositoryProvider, downloadsRepositoryProvider, downloadManagerProvider, networkStatusProvider, octaveCacheProvider, preferencesStoreProvider, equalizerManagerProvider, sleepTimerProvider, queuePersistenceProvider, focusSoundPlayerProvider, shakeDetectorProvider, bluetoothAudioWatcherProvider, smartQueueEngineProvider);
  }

  // Takes dependencies that are already resolved, so code outside Dagger can build a PlayerManager
  // from its own instances. Adding or reordering a PlayerManager constructor parameter means
  // updating this signature, get, create, the constructor and the fields together.
  public static PlayerManager newInstance(Context context, SearchRepository searchRepository,
      LibraryRepository libraryRepository, DownloadsRepository downloadsRepository,
      DownloadManager downloadManager, NetworkStatus networkStatus, OctaveCache octaveCache,
      PreferencesStore preferencesStore, EqualizerManager equalizerManager, SleepTimer sleepTimer,
      QueuePersistence queuePersistence, FocusSoundPlayer focusSoundPlayer,
      ShakeDetector shakeDetector, BluetoothAudioWatcher bluetoothAudioWatcher,
      SmartQueueEngine smartQueueEngine) {
    return new PlayerManager(context, searchRepository, libraryRepository, downloadsRepository, downloadManager, networkStatus, octaveCache, preferencesStore, equalizerManager, sleepTimer, queuePersistence, focusSoundPlayer, shakeDetector, bluetoothAudioWatcher, smartQueueEngine);
  }
}
