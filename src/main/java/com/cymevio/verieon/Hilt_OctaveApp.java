/*
 * Injects the application once, in onCreate, from a singleton component that the component manager
 * obtains through the supplier. The supplier builds that component with an
 * ApplicationContextModule wrapping this application, so bindings that need the application
 * context resolve to this instance.
 */
package com.cymevio.verieon;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of OctaveApp. The component manager builds the singleton component once, on first
 * use, and onCreate injects the application before OctaveApp's own onCreate body runs.
 */
public abstract class Hilt_OctaveApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerOctaveApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_OctaveApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    // Returns the SingletonC built by the supplier; the cast to OctaveApp_GeneratedInjector in
    // hiltInternalInject works because SingletonC implements that interface.
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag is set before injecting, so calling hiltInternalInject() again, or a second
    // onCreate, does not reassign the fields.
    if (!injected) {
      injected = true;
      ((OctaveApp_GeneratedInjector) generatedComponent()).injectOctaveApp(UnsafeCasts.<OctaveApp>unsafeCast(this));
    }
  }
}
