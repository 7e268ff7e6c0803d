/*
 * Supplies AlarmScheduler instances to Dagger by taking a Context and a PreferencesStore from two
 * providers and passing them to the AlarmScheduler constructor. create builds the factory from the
 * providers. get resolves both and hands them to newInstance, which is the only place the
 * constructor is called.
 */
package com.cymevio.verieon.domain.player;

import android.content.Context;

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
public final class AlarmScheduler_Factory implements Factory<AlarmScheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  public AlarmScheduler_Factory(Provider<Context> contextProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    this.contextProvider = contextProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public AlarmScheduler get() {
    // Both providers are asked again on every call: the Context first, then the PreferencesStore,
    // because Java evaluates arguments left to right. Each call builds a new AlarmScheduler.
    return newInstance(contextProvider.get(), preferencesStoreProvider.get());
  }

  public static AlarmScheduler_Factory create(Provider<Context> contextProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    return new AlarmScheduler_Factory(contextProvider, preferencesStoreProvider);
  }

  public static AlarmScheduler newInstance(Context context, PreferencesStore preferencesStore) {
    return new AlarmScheduler(context, preferencesStore);
  }
}
