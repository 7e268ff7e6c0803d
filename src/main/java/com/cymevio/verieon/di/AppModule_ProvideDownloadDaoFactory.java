/*
 * Produces a DownloadDao from an AppDatabase taken from the injected provider, routing it through
 * AppModule's provideDownloadDao and rejecting a null result.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.local.AppDatabase;
import com.cymevio.verieon.data.local.DownloadDao;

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
public final class AppModule_ProvideDownloadDaoFactory implements Factory<DownloadDao> {
  // Sole dependency, read once per get call.
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideDownloadDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DownloadDao get() {
    return provideDownloadDao(dbProvider.get());
  }

  // Wraps the provider in a new factory on every call, unlike the no-argument NetworkConfig
  // factory, which shares one instance.
  public static AppModule_ProvideDownloadDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideDownloadDaoFactory(dbProvider);
  }

  // Callable directly with a database already in hand; a null from the module raises
  // NullPointerException.
  public static DownloadDao provideDownloadDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDownloadDao(db));
  }
}
