/*
 * Registers DiagnosticsViewModel in two maps keyed by its class. BindsModule maps the key to the
 * view model itself as a ViewModel, and KeyModule maps the same key to true.
 */
package com.cymevio.verieon.diagnostics;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DiagnosticsViewModel_HiltModules {
  private DiagnosticsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DiagnosticsViewModel.class)
    public abstract ViewModel binds(DiagnosticsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the information is carried by the map entry's key, not by its value.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DiagnosticsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
