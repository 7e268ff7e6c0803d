/*
 * Supplies MoodDialViewModel objects to Dagger from a single PreferencesStore provider. The
 * provider is stored at construction and only queried inside get().
 */
package com.cymevio.verieon.ui.aurora;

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
public final class MoodDialViewModel_Factory implements Factory<MoodDialViewModel> {
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public MoodDialViewModel_Factory(Provider<PreferencesStore> preferencesStoreProvider) {
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public MoodDialViewModel get() {
    // Each call asks the provider again and builds a new view model. Whether view models share one
    // preferences store is decided by the provider, not here.
    return newInstance(preferencesStoreProvider.get());
  }

  public static MoodDialViewModel_Factory create(
      Provider<PreferencesStore> preferencesStoreProvider) {
    return new MoodDialViewModel_Factory(preferencesStoreProvider);
  }

  public static MoodDialViewModel newInstance(PreferencesStore preferencesStore) {
    return new MoodDialViewModel(preferencesStore);
  }
}
