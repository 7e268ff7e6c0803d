/*
 * Supplies a RecentSearchDao. The get method takes an AppDatabase from the injected provider,
 * AppModule's provideRecentSearchDao produces the DAO, and a null result is rejected.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.local.AppDatabase;
import com.cymevio.verieon.data.local.RecentSearchDao;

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
public final class AppModule_ProvideRecentSearchDaoFactory implements Factory<RecentSearchDao> {
  // Read once per get; the factory owns no database.
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideRecentSearchDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public RecentSearchDao get() {
    return provideRecentSearchDao(dbProvider.get());
  }

  public static AppModule_ProvideRecentSearchDaoFactory create(Provider<AppDatabase> dbProvider) {
    // Builds a fresh factory around the provider on each call.
    return new AppModule_ProvideRecentSearchDaoFactory(dbProvider);
  }

  public static RecentSearchDao provideRecentSearchDao(AppDatabase db) {
    // Callable with a database in hand; a null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRecentSearchDao(db));
  }
}
