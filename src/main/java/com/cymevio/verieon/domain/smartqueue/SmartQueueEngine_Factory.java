/*
 * Builds SmartQueueEngine objects for Dagger from two stored providers, one for a
 * LibraryRepository and one for a PreferencesStore. The constructor and create() only keep the
 * providers. Each get() call resolves both of them and passes the results to newInstance, which
 * calls the SmartQueueEngine constructor.
 */
package com.cymevio.verieon.domain.smartqueue;

import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.repository.LibraryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SmartQueueEngine_Factory implements Factory<SmartQueueEngine> {
  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  public SmartQueueEngine_Factory(Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public SmartQueueEngine get() {
    // Providers are asked in constructor-parameter order, library repository first. Whether
    // repeated calls share the same repository and store is decided by each provider's own
    // scoping, not by this factory.
    return newInstance(libraryRepositoryProvider.get(), preferencesStoreProvider.get());
  }

  public static SmartQueueEngine_Factory create(
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    return new SmartQueueEngine_Factory(libraryRepositoryProvider, preferencesStoreProvider);
  }

  // Lets a caller that already holds both dependencies build the engine the same way get() does,
  // without any providers.
  public static SmartQueueEngine newInstance(LibraryRepository libraryRepository,
      PreferencesStore preferencesStore) {
    return new SmartQueueEngine(libraryRepository, preferencesStore);
  }
}
