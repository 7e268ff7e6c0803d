/*
 * Places ShortcutsViewModel in two Dagger maps under the same class key. The binds entry exposes
 * the instance as a ViewModel, and the KeyModule entry records true for that key.
 */
package com.cymevio.verieon.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShortcutsViewModel_HiltModules {
  private ShortcutsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to the injected instance itself, typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ShortcutsViewModel.class)
    public abstract ViewModel binds(ShortcutsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ShortcutsViewModel.class)
    public static boolean provide() {
      // A constant; the key is what distinguishes entries.
      return true;
    }
  }
}
