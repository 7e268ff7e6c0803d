/*
 * Binds DefaultLyricsRepository to the LyricsRepository interface. The get method pulls the
 * default implementation from its provider, passes it to AppModule's provideLyricsRepository, and
 * returns the module's answer once it is known not to be null.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.repository.DefaultLyricsRepository;
import com.cymevio.verieon.data.repository.LyricsRepository;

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
public final class AppModule_ProvideLyricsRepositoryFactory implements Factory<LyricsRepository> {
  // Concrete implementation source; get returns it only as the interface type.
  private final Provider<DefaultLyricsRepository> implProvider;

  public AppModule_ProvideLyricsRepositoryFactory(Provider<DefaultLyricsRepository> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public LyricsRepository get() {
    // Each call resolves the implementation and invokes the module again.
    return provideLyricsRepository(implProvider.get());
  }

  public static AppModule_ProvideLyricsRepositoryFactory create(Provider<DefaultLyricsRepository> implProvider) {
    return new AppModule_ProvideLyricsRepositoryFactory(implProvider);
  }

  // A null return from the module throws NullPointerException.
  public static LyricsRepository provideLyricsRepository(DefaultLyricsRepository impl) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLyricsRepository(impl));
  }
}
