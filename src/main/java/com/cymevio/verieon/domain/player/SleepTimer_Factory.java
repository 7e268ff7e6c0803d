/*
 * Supplies SleepTimer instances to Dagger using only a PreferencesStore provider and no Context.
 * create stores the provider, and get resolves it and delegates to newInstance, which calls the
 * constructor.
 */
package com.cymevio.verieon.domain.player;

import com.cymevio.verieon.data.local.PreferencesStore;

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
public final class SleepTimer_Factory implements Factory<SleepTimer> {
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public SleepTimer_Factory(Provider<PreferencesStore> preferencesStoreProvider) {
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public SleepTimer get() {
    // The preferences store is requested on every call and passed without a check to a new
    // SleepTimer, so a null from the provider reaches the constructor as it is.
    return newInstance(preferencesStoreProvider.get());
  }

  public static SleepTimer_Factory create(Provider<PreferencesStore> preferencesStoreProvider) {
    return new SleepTimer_Factory(preferencesStoreProvider);
  }

  public static SleepTimer newInstance(PreferencesStore preferencesStore) {
    return new SleepTimer(preferencesStore);
  }
}
