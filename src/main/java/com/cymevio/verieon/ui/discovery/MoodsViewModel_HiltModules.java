/*
 * Registers MoodsViewModel in two Dagger map multibindings keyed lazily by its class. BindsModule
 * maps the key to the view model as a ViewModel, and KeyModule maps the same key to a constant
 * true.
 */
package com.cymevio.verieon.ui.discovery;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MoodsViewModel_HiltModules {
  private MoodsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        com.cymevio.verieon.ui.discovery.MoodsViewModel.class
    )
    public abstract ViewModel binds(MoodsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        com.cymevio.verieon.ui.discovery.MoodsViewModel.class
    )
    public static boolean provide() {
      // Always true, so this entry only marks the MoodsViewModel key as present.
      return true;
    }
  }
}
