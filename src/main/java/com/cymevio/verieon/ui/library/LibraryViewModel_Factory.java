/*
 * Builds LibraryViewModel instances from a library repository, a downloads repository and a
 * preferences store, each supplied by a Provider. The constructor only keeps the three providers.
 * get() resolves them in field order and passes the values to newInstance, which invokes the
 * LibraryViewModel constructor. create gives static access to a new factory holding the same
 * providers.
 */
package com.cymevio.verieon.ui.library;

import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.repository.DownloadsRepository;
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
public final class LibraryViewModel_Factory implements Factory<LibraryViewModel> {
  // Read only in get(); the provider is not resolved when the factory is built.
  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<DownloadsRepository> downloadsRepositoryProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  public LibraryViewModel_Factory(Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.downloadsRepositoryProvider = downloadsRepositoryProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public LibraryViewModel get() {
    // A new view model is created on every call. The three values are fetched from their providers
    // in left-to-right order, and that order must match the parameters of newInstance.
    return newInstance(libraryRepositoryProvider.get(), downloadsRepositoryProvider.get(), preferencesStoreProvider.get());
  }

  public static LibraryViewModel_Factory create(
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<DownloadsRepository> downloadsRepositoryProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    return new LibraryViewModel_Factory(libraryRepositoryProvider, downloadsRepositoryProvider, preferencesStoreProvider);
  }

  // Builds the view model from dependencies that are already resolved, skipping the providers
  // entirely.
  public static LibraryViewModel newInstance(LibraryRepository libraryRepository,
      DownloadsRepository downloadsRepository, PreferencesStore preferencesStore) {
    return new LibraryViewModel(libraryRepository, downloadsRepository, preferencesStore);
  }
}
