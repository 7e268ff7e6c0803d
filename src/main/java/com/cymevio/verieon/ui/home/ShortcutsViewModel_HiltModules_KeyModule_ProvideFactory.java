/*
 * Wraps KeyModule.provide as a Factory of Boolean, shared through a single holder instance.
 */
package com.cymevio.verieon.ui.home;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ShortcutsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true returned by provide.
    return provide();
  }

  public static ShortcutsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance on every call, since the factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShortcutsViewModel_HiltModules.KeyModule.provide();
  }

  // The holder is initialized on the first call to create, so INSTANCE is built then, under the
  // JVM's class-initialization locking.
  private static final class InstanceHolder {
    private static final ShortcutsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShortcutsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
