/*
 * Builds ShakeDetector objects for Dagger from one Context provider. create stores the provider,
 * and get resolves it and calls newInstance, the only call to the constructor.
 */
package com.cymevio.verieon.domain.player;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ShakeDetector_Factory implements Factory<ShakeDetector> {
  private final Provider<Context> contextProvider;

  public ShakeDetector_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ShakeDetector get() {
    // A new detector is constructed on every call, and nothing here keeps or reuses one.
    return newInstance(contextProvider.get());
  }

  public static ShakeDetector_Factory create(Provider<Context> contextProvider) {
    return new ShakeDetector_Factory(contextProvider);
  }

  public static ShakeDetector newInstance(Context context) {
    return new ShakeDetector(context);
  }
}
