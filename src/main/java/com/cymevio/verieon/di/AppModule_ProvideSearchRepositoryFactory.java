/*
 * Binds InnerTubeSearchRepository to the SearchRepository interface. The get method resolves the
 * implementation from its provider, passes it to AppModule's provideSearchRepository, and returns
 * the module's result once it is known not to be null.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.innertube.InnerTubeSearchRepository;
import com.cymevio.verieon.data.innertube.SearchRepository;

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
public final class AppModule_ProvideSearchRepositoryFactory implements Factory<SearchRepository> {
  // Concrete implementation source; callers of get only see the interface.
  private final Provider<InnerTubeSearchRepository> implProvider;

  public AppModule_ProvideSearchRepositoryFactory(Provider<InnerTubeSearchRepository> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public SearchRepository get() {
    // No result is kept, so each get resolves the implementation and calls the module again.
    return provideSearchRepository(implProvider.get());
  }

  public static AppModule_ProvideSearchRepositoryFactory create(Provider<InnerTubeSearchRepository> implProvider) {
    return new AppModule_ProvideSearchRepositoryFactory(implProvider);
  }

  public static SearchRepository provideSearchRepository(InnerTubeSearchRepository impl) {
    // A null result from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSearchRepository(impl));
  }
}
