/*
 * Supplies the boxed true flag from UpdatesViewModel_HiltModules.KeyModule, through one shared
 * factory instance.
 */
package com.cymevio.verieon.diagnostics;

import dagger.internal.Factory;

public final class UpdatesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UpdatesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UpdatesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created on the first create() call, and JVM class initialization
   * makes that creation happen exactly once across threads.
   */
  private static final class InstanceHolder {
    private static final UpdatesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpdatesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
