/*
 * Builds ShortcutsViewModel instances from a LibraryRepository and a PreferencesStore, each taken
 * from a Provider. get() resolves both providers and hands the values to newInstance, which calls
 * the constructor. create wraps the providers in a new factory without resolving them.
 */
package com.cymevio.verieon.ui.home;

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
public final class ShortcutsViewModel_Factory implements Factory<ShortcutsViewModel> {
  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  public ShortcutsViewModel_Factory(Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public ShortcutsViewModel get() {
    // The library repository is resolved before the preferences store; both are fetched again on
    // every call.
    return newInstance(libraryRepositoryProvider.get(), preferencesStoreProvider.get());
  }

  public static ShortcutsViewModel_Factory create(
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    return new ShortcutsViewModel_Factory(libraryRepositoryProvider, preferencesStoreProvider);
  }

  public static ShortcutsViewModel newInstance(LibraryRepository libraryRepository,
      PreferencesStore preferencesStore) {
    // The arguments go to the constructor in the same order as the parameters; callers that use
    // this directly bypass the providers.
    return new ShortcutsViewModel(libraryRepository, preferencesStore);
  }
}
