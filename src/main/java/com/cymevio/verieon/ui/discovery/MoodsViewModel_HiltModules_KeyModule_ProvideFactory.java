/*
 * Wraps KeyModule's constant true in a Dagger Factory of Boolean. create returns one shared
 * instance from a nested holder class, created on first use, and get forwards to the static
 * provide.
 */
package com.cymevio.verieon.ui.discovery;

import dagger.internal.Factory;

public final class MoodsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MoodsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MoodsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MoodsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoodsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
