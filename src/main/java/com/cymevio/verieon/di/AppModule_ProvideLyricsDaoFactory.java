/*
 * Gives out a LyricsDao derived from an AppDatabase. The get method resolves the database,
 * AppModule's provideLyricsDao produces the DAO, and a null check guards the return.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.local.AppDatabase;
import com.cymevio.verieon.data.local.LyricsDao;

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
public final class AppModule_ProvideLyricsDaoFactory implements Factory<LyricsDao> {
  // Read on every get; the factory owns no database.
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideLyricsDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LyricsDao get() {
    return provideLyricsDao(dbProvider.get());
  }

  // Returns a new factory each time, wrapped around the supplied provider.
  public static AppModule_ProvideLyricsDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideLyricsDaoFactory(dbProvider);
  }

  // A NullPointerException is thrown if the module yields null.
  public static LyricsDao provideLyricsDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLyricsDao(db));
  }
}
