/*
 * Builds PlayerStyleViewModel instances from a single PreferencesStore Provider. get() resolves
 * the provider on each call and passes the store to newInstance, which calls the constructor.
 * create wraps a provider in a new factory.
 */
package com.cymevio.verieon.ui.player;

import com.cymevio.verieon.data.local.PreferencesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PlayerStyleViewModel_Factory implements Factory<PlayerStyleViewModel> {
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public PlayerStyleViewModel_Factory(Provider<PreferencesStore> preferencesStoreProvider) {
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public PlayerStyleViewModel get() {
    // The store is fetched again on every call, so reuse across calls depends on how the provider
    // is scoped.
    return newInstance(preferencesStoreProvider.get());
  }

  public static PlayerStyleViewModel_Factory create(
      Provider<PreferencesStore> preferencesStoreProvider) {
    return new PlayerStyleViewModel_Factory(preferencesStoreProvider);
  }

  // Bypasses the provider when a PreferencesStore is already available.
  public static PlayerStyleViewModel newInstance(PreferencesStore preferencesStore) {
    return new PlayerStyleViewModel(preferencesStore);
  }
}
