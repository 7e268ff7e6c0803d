/*
 * Turns an AppDatabase into a LikedTrackDao. The database comes from the injected provider,
 * AppModule's provideLikedTrackDao derives the DAO, and a null result is rejected.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.local.AppDatabase;
import com.cymevio.verieon.data.local.LikedTrackDao;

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
public final class AppModule_ProvideLikedTrackDaoFactory implements Factory<LikedTrackDao> {
  // Single dependency, asked once per get.
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideLikedTrackDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LikedTrackDao get() {
    // Every call repeats the lookup and the module call; this class keeps nothing between calls.
    return provideLikedTrackDao(dbProvider.get());
  }

  public static AppModule_ProvideLikedTrackDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideLikedTrackDaoFactory(dbProvider);
  }

  // Usable without constructing the factory; a null from the module throws NullPointerException.
  public static LikedTrackDao provideLikedTrackDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLikedTrackDao(db));
  }
}
