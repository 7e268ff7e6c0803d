/*
 * Creates the PreferencesStore from a Context. The get method resolves the Context through its
 * provider, hands it to AppModule's providePreferencesStore, and returns the store after a null
 * check.
 */
package com.cymevio.verieon.di;

import android.content.Context;

import com.cymevio.verieon.data.local.PreferencesStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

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
public final class AppModule_ProvidePreferencesStoreFactory implements Factory<PreferencesStore> {
  // Queried on every get; the factory itself keeps no store.
  private final Provider<Context> contextProvider;

  public AppModule_ProvidePreferencesStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesStore get() {
    // Each call invokes the module again, so sharing one store relies on scoping outside this
    // class.
    return providePreferencesStore(contextProvider.get());
  }

  public static AppModule_ProvidePreferencesStoreFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvidePreferencesStoreFactory(contextProvider);
  }

  // Static form for callers already holding a Context; throws NullPointerException on a null
  // result.
  public static PreferencesStore providePreferencesStore(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePreferencesStore(context));
  }
}
