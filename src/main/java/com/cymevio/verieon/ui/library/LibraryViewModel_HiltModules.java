/*
 * Registers LibraryViewModel under its class key in two Dagger maps. One map receives the instance
 * as a ViewModel, and the other receives the constant true under the same key.
 */
package com.cymevio.verieon.ui.library;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LibraryViewModel_HiltModules {
  private LibraryViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the injected LibraryViewModel as a ViewModel entry in the map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LibraryViewModel.class)
    public abstract ViewModel binds(LibraryViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LibraryViewModel.class)
    public static boolean provide() {
      // Always true; the map entry matters only through its key.
      return true;
    }
  }
}
