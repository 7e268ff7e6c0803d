/*
 * Yields a HistoryDao. The get method asks the database provider for an AppDatabase, AppModule's
 * provideHistoryDao turns it into the DAO, and the DAO is null-checked.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.local.AppDatabase;
import com.cymevio.verieon.data.local.HistoryDao;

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
public final class AppModule_ProvideHistoryDaoFactory implements Factory<HistoryDao> {
  // Resolved on each get; the factory stores no database itself.
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideHistoryDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public HistoryDao get() {
    return provideHistoryDao(dbProvider.get());
  }

  // Each call creates a distinct factory around the given provider.
  public static AppModule_ProvideHistoryDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideHistoryDaoFactory(dbProvider);
  }

  // A null DAO from the module surfaces as a NullPointerException.
  public static HistoryDao provideHistoryDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHistoryDao(db));
  }
}
