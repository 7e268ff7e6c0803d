/*
 * Builds BluetoothAudioWatcher objects for Dagger from a single Context provider; get resolves the
 * Context and passes it to newInstance, which calls the constructor.
 */
package com.cymevio.verieon.domain.player;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothAudioWatcher_Factory implements Factory<BluetoothAudioWatcher> {
  private final Provider<Context> contextProvider;

  public BluetoothAudioWatcher_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothAudioWatcher get() {
    // Nothing is cached here, so every call resolves the provider again and returns a new watcher.
    return newInstance(contextProvider.get());
  }

  public static BluetoothAudioWatcher_Factory create(Provider<Context> contextProvider) {
    return new BluetoothAudioWatcher_Factory(contextProvider);
  }

  public static BluetoothAudioWatcher newInstance(Context context) {
    return new BluetoothAudioWatcher(context);
  }
}
