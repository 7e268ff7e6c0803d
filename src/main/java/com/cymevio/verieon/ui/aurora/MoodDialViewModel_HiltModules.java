/*
 * Registers MoodDialViewModel in two Dagger maps keyed lazily by its class. BindsModule exposes
 * the injected instance under that key as a ViewModel, and KeyModule places the constant true
 * under the same key.
 */
package com.cymevio.verieon.ui.aurora;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MoodDialViewModel_HiltModules {
  private MoodDialViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MoodDialViewModel.class)
    public abstract ViewModel binds(MoodDialViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MoodDialViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
