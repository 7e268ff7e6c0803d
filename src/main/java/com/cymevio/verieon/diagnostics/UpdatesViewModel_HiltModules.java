/*
 * Registers UpdatesViewModel in two maps keyed by its class. BindsModule adds the view model as a
 * ViewModel entry, and KeyModule adds a true flag under the same key.
 */
package com.cymevio.verieon.diagnostics;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdatesViewModel_HiltModules {
  /**
   * Not instantiable; the class only groups the two modules.
   */
  private UpdatesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UpdatesViewModel.class)
    public abstract ViewModel binds(UpdatesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UpdatesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
