/*
 * Supplies an AiEventDao by pulling an AppDatabase from the injected provider and handing it to
 * AppModule's provideAiEventDao. The get method and the static helper share that single path.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.local.AiEventDao;
import com.cymevio.verieon.data.local.AppDatabase;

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
public final class AppModule_ProvideAiEventDaoFactory implements Factory<AiEventDao> {
  // Consulted on every get call, since this factory keeps no database or DAO of its own.
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideAiEventDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AiEventDao get() {
    return provideAiEventDao(dbProvider.get());
  }

  public static AppModule_ProvideAiEventDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideAiEventDaoFactory(dbProvider);
  }

  public static AiEventDao provideAiEventDao(AppDatabase db) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null DAO is never handed out.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAiEventDao(db));
  }
}
