/*
 * Registers PlayerStyleViewModel under its class key in two Dagger maps. The binds entry exposes
 * the instance as a ViewModel, and the KeyModule entry records true for that key.
 */
package com.cymevio.verieon.ui.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayerStyleViewModel_HiltModules {
  private PlayerStyleViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to the injected instance, typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PlayerStyleViewModel.class)
    public abstract ViewModel binds(PlayerStyleViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayerStyleViewModel.class)
    public static boolean provide() {
      // Constant true; the entries are told apart only by their key.
      return true;
    }
  }
}
