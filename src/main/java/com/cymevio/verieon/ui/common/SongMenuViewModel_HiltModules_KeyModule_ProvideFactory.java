/*
 * Supplies KeyModule's constant true as a Dagger Factory of Boolean. create returns one shared
 * instance, built when the nested holder class is first loaded, and get delegates to the static
 * provide.
 */
package com.cymevio.verieon.ui.common;

import dagger.internal.Factory;

public final class SongMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SongMenuViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SongMenuViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SongMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SongMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
