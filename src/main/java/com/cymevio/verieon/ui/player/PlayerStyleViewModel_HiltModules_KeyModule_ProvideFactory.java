/*
 * Wraps KeyModule.provide as a Factory of Boolean, handing out one shared instance held in a
 * lazily initialized holder.
 */
package com.cymevio.verieon.ui.player;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PlayerStyleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of provide on each call.
    return provide();
  }

  public static PlayerStyleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The same instance is returned every time; the factory has no fields.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlayerStyleViewModel_HiltModules.KeyModule.provide();
  }

  // Loaded on the first call to create, so INSTANCE is created then and class-initialization
  // locking covers its publication.
  private static final class InstanceHolder {
    private static final PlayerStyleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayerStyleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
