/*
 * Provides FocusSoundPlayer objects to Dagger from one Context provider. get goes through the
 * static newInstance, which can also be called directly with a Context to build the player the
 * same way.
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
public final class FocusSoundPlayer_Factory implements Factory<FocusSoundPlayer> {
  private final Provider<Context> contextProvider;

  public FocusSoundPlayer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FocusSoundPlayer get() {
    // Each call resolves the Context again and constructs a new player, since this factory keeps
    // no instance of its own.
    return newInstance(contextProvider.get());
  }

  public static FocusSoundPlayer_Factory create(Provider<Context> contextProvider) {
    return new FocusSoundPlayer_Factory(contextProvider);
  }

  public static FocusSoundPlayer newInstance(Context context) {
    return new FocusSoundPlayer(context);
  }
}
