/*
 * Produces a PlaylistDao. The get method pulls an AppDatabase from its provider, AppModule's
 * providePlaylistDao derives the DAO from it, and the result is null-checked.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.local.AppDatabase;
import com.cymevio.verieon.data.local.PlaylistDao;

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
public final class AppModule_ProvidePlaylistDaoFactory implements Factory<PlaylistDao> {
  // Only dependency, consulted on each get.
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvidePlaylistDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PlaylistDao get() {
    // Nothing is cached, so every call repeats the lookup and the module call.
    return providePlaylistDao(dbProvider.get());
  }

  public static AppModule_ProvidePlaylistDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvidePlaylistDaoFactory(dbProvider);
  }

  // A null DAO from the module raises NullPointerException.
  public static PlaylistDao providePlaylistDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePlaylistDao(db));
  }
}
