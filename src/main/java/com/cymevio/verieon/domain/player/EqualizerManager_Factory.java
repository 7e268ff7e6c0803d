/*
 * Supplies EqualizerManager instances to Dagger from two providers, one for a TrackEqDao and one
 * for a PreferencesStore. create wraps the providers, and get resolves them and delegates to
 * newInstance, the only call to the constructor. A change to the EqualizerManager constructor
 * therefore has to be matched in newInstance and in the argument order used by get.
 */
package com.cymevio.verieon.domain.player;

import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.local.TrackEqDao;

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
public final class EqualizerManager_Factory implements Factory<EqualizerManager> {
  private final Provider<TrackEqDao> trackEqDaoProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  public EqualizerManager_Factory(Provider<TrackEqDao> trackEqDaoProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    this.trackEqDaoProvider = trackEqDaoProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public EqualizerManager get() {
    // The DAO is resolved before the preferences store because arguments are evaluated left to
    // right. A new EqualizerManager comes from each call, and neither value is checked for null
    // before the constructor sees it.
    return newInstance(trackEqDaoProvider.get(), preferencesStoreProvider.get());
  }

  public static EqualizerManager_Factory create(Provider<TrackEqDao> trackEqDaoProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    return new EqualizerManager_Factory(trackEqDaoProvider, preferencesStoreProvider);
  }

  public static EqualizerManager newInstance(TrackEqDao trackEqDao,
      PreferencesStore preferencesStore) {
    return new EqualizerManager(trackEqDao, preferencesStore);
  }
}
