/*
 * Builds DownloadManager objects from eight providers: the Context, an OkHttpClient,
 * SearchRepository, DownloadDao, LibraryRepository, PreferencesStore, NetworkStatus and
 * OctaveCache. The constructor and create() only store the providers, so building the factory
 * resolves nothing. Each get() call pulls one value from every provider and forwards all eight
 * through newInstance to the DownloadManager constructor. Whether two managers share a dependency
 * therefore depends on how each provider is scoped.
 */
package com.cymevio.verieon.domain.downloads;

import android.content.Context;

import com.cymevio.verieon.data.cache.OctaveCache;
import com.cymevio.verieon.data.innertube.SearchRepository;
import com.cymevio.verieon.data.local.DownloadDao;
import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.repository.LibraryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DownloadManager_Factory implements Factory<DownloadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<DownloadDao> downloadDaoProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  /**
   * Supplies NetworkStatus, which NetworkStatus_Factory in this package builds from a Context.
   */
  private final Provider<NetworkStatus> networkStatusProvider;

  private final Provider<OctaveCache> octaveCacheProvider;

  /**
   * All eight parameter types differ. If this constructor, create() or newInstance stops matching
   * DownloadManager's constructor order, the result is a compile error rather than two silently
   * swapped arguments.
   */
  public DownloadManager_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<DownloadDao> downloadDaoProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<NetworkStatus> networkStatusProvider, Provider<OctaveCache> octaveCacheProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.downloadDaoProvider = downloadDaoProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
    this.networkStatusProvider = networkStatusProvider;
    this.octaveCacheProvider = octaveCacheProvider;
  }

  @Override
  public DownloadManager get() {
    // Resolves the providers in declaration order, one value each per call. A provider that throws
    // stops construction before the later providers are asked.
    return newInstance(contextProvider.get(), okHttpClientProvider.get(), searchRepositoryProvider.get(), downloadDaoProvider.get(), libraryRepositoryProvider.get(), preferencesStoreProvider.get(), networkStatusProvider.get(), octaveCacheProvider.get());
  }

  public static DownloadManager_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<DownloadDao> downloadDaoProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<NetworkStatus> networkStatusProvider, Provider<OctaveCache> octaveCacheProvider) {
    return new DownloadManager_Factory(contextProvider, okHttpClientProvider, searchRepositoryProvider, downloadDaoProvider, libraryRepositoryProvider, preferencesStoreProvider, networkStatusProvider, octaveCacheProvider);
  }

  /**
   * Builds a DownloadManager from dependencies the caller already holds, with no providers
   * involved; get() also goes through here.
   */
  public static DownloadManager newInstance(Context context, OkHttpClient okHttpClient,
      SearchRepository searchRepository, DownloadDao downloadDao,
      LibraryRepository libraryRepository, PreferencesStore preferencesStore,
      NetworkStatus networkStatus, OctaveCache octaveCache) {
    return new DownloadManager(context, okHttpClient, searchRepository, downloadDao, libraryRepository, preferencesStore, networkStatus, octaveCache);
  }
}
