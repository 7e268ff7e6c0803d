/*
 * Fills MainActivity's ambientStore field. injectMembers takes one AmbientPaletteStore from the
 * provider on each call and assigns it through the static injectAmbientStore. Java can write the
 * Kotlin property directly because a lateinit property exposes its backing field.
 */
package com.cymevio.verieon;

import com.cymevio.verieon.ui.ambient.AmbientPaletteStore;

import dagger.MembersInjector;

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
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AmbientPaletteStore> ambientStoreProvider;

  public MainActivity_MembersInjector(Provider<AmbientPaletteStore> ambientStoreProvider) {
    this.ambientStoreProvider = ambientStoreProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<AmbientPaletteStore> ambientStoreProvider) {
    return new MainActivity_MembersInjector(ambientStoreProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // One get() per call; whether that yields a shared store depends on the provider's binding
    // scope.
    injectAmbientStore(instance, ambientStoreProvider.get());
  }

  public static void injectAmbientStore(MainActivity instance, AmbientPaletteStore ambientStore) {
    instance.ambientStore = ambientStore;
  }
}
