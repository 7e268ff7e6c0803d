/*
 * Builds SettingsViewModel from a PreferencesStore and an OkHttpClient: the providers are captured
 * when the factory is made and resolved in get(), preferences first, on every call, so each get()
 * returns a new ViewModel.
 */
package com.cymevio.verieon.ui.settings;

import com.cymevio.verieon.data.local.PreferencesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<PreferencesStore> preferencesStoreProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public SettingsViewModel_Factory(Provider<PreferencesStore> preferencesStoreProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.preferencesStoreProvider = preferencesStoreProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(preferencesStoreProvider.get(), okHttpClientProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static SettingsViewModel_Factory create(
      Provider<PreferencesStore> preferencesStoreProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new SettingsViewModel_Factory(preferencesStoreProvider, okHttpClientProvider);
  }

  /**
   * Takes resolved dependencies directly; get() ends here, and so can any caller that already
   * holds the instances.
   */
  public static SettingsViewModel newInstance(PreferencesStore preferencesStore,
      OkHttpClient okHttpClient) {
    return new SettingsViewModel(preferencesStore, okHttpClient);
  }
}
