/*
 * Binds InnerTubeMusicRepository to the MusicRepository interface. The get method obtains the
 * implementation from its provider, routes it through AppModule's provideMusicRepository, and
 * rejects a null result before returning.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.repository.InnerTubeMusicRepository;
import com.cymevio.verieon.data.repository.MusicRepository;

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
public final class AppModule_ProvideMusicRepositoryFactory implements Factory<MusicRepository> {
  // Supplies the concrete repository, which is exposed to callers only as MusicRepository.
  private final Provider<InnerTubeMusicRepository> implProvider;

  public AppModule_ProvideMusicRepositoryFactory(Provider<InnerTubeMusicRepository> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public MusicRepository get() {
    // Resolves and calls the module on each call; no result is stored here.
    return provideMusicRepository(implProvider.get());
  }

  public static AppModule_ProvideMusicRepositoryFactory create(Provider<InnerTubeMusicRepository> implProvider) {
    return new AppModule_ProvideMusicRepositoryFactory(implProvider);
  }

  // Throws NullPointerException when the module returns null.
  public static MusicRepository provideMusicRepository(InnerTubeMusicRepository impl) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMusicRepository(impl));
  }
}
