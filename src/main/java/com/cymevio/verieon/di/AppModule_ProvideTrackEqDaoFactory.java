/*
 * Yields a TrackEqDao. The get method asks the database provider for an AppDatabase, AppModule's
 * provideTrackEqDao turns it into the DAO, and the DAO is null-checked.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.local.AppDatabase;
import com.cymevio.verieon.data.local.TrackEqDao;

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
public final class AppModule_ProvideTrackEqDaoFactory implements Factory<TrackEqDao> {
  // Sole dependency, resolved on each get.
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideTrackEqDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public TrackEqDao get() {
    return provideTrackEqDao(dbProvider.get());
  }

  public static AppModule_ProvideTrackEqDaoFactory create(Provider<AppDatabase> dbProvider) {
    // Each call returns a new factory wrapping the given provider.
    return new AppModule_ProvideTrackEqDaoFactory(dbProvider);
  }

  public static TrackEqDao provideTrackEqDao(AppDatabase db) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTrackEqDao(db));
  }
}
