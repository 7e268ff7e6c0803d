/*
 * Exposes the KeyModule map value for MoodDialViewModel as a Dagger factory. get() boxes the
 * result of provide(), which delegates to MoodDialViewModel_HiltModules.KeyModule.provide() and so
 * always yields true.
 */
package com.cymevio.verieon.ui.aurora;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MoodDialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MoodDialViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so one instance, created on the first access of the holder
    // class, is returned to every caller.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MoodDialViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MoodDialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoodDialViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
