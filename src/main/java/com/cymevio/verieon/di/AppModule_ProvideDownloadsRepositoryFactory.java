/*
 * Binds RoomDownloadsRepository to the DownloadsRepository interface. The get method fetches the
 * Room-based implementation from its provider and hands it to AppModule's
 * provideDownloadsRepository, returning the module's result after a null check.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.repository.DownloadsRepository;
import com.cymevio.verieon.data.repository.RoomDownloadsRepository;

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
public final class AppModule_ProvideDownloadsRepositoryFactory implements Factory<DownloadsRepository> {
  // Supplies the concrete repository, which callers of get receive typed as the interface.
  private final Provider<RoomDownloadsRepository> implProvider;

  public AppModule_ProvideDownloadsRepositoryFactory(Provider<RoomDownloadsRepository> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public DownloadsRepository get() {
    // No caching: every get resolves the implementation again and calls the module.
    return provideDownloadsRepository(implProvider.get());
  }

  public static AppModule_ProvideDownloadsRepositoryFactory create(Provider<RoomDownloadsRepository> implProvider) {
    return new AppModule_ProvideDownloadsRepositoryFactory(implProvider);
  }

  // Throws NullPointerException if the module returns null.
  public static DownloadsRepository provideDownloadsRepository(RoomDownloadsRepository impl) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDownloadsRepository(impl));
  }
}
