/*
 * Presents RoomLibraryRepository as the LibraryRepository interface. It resolves the
 * implementation from its provider and passes it through AppModule's provideLibraryRepository,
 * null-checking the result on the way out.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.repository.LibraryRepository;
import com.cymevio.verieon.data.repository.RoomLibraryRepository;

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
public final class AppModule_ProvideLibraryRepositoryFactory implements Factory<LibraryRepository> {
  // Source of the concrete implementation; callers of get see only the interface type.
  private final Provider<RoomLibraryRepository> implProvider;

  public AppModule_ProvideLibraryRepositoryFactory(Provider<RoomLibraryRepository> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public LibraryRepository get() {
    // Resolves the implementation and calls the module each time; no result is kept.
    return provideLibraryRepository(implProvider.get());
  }

  public static AppModule_ProvideLibraryRepositoryFactory create(Provider<RoomLibraryRepository> implProvider) {
    return new AppModule_ProvideLibraryRepositoryFactory(implProvider);
  }

  // A NullPointerException results if the module returns null.
  public static LibraryRepository provideLibraryRepository(RoomLibraryRepository impl) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLibraryRepository(impl));
  }
}
