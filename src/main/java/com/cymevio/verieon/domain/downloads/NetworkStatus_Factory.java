/*
 * Builds NetworkStatus objects from a single Context provider. create() just stores the provider,
 * and each get() resolves a Context and hands it to newInstance, which calls the NetworkStatus
 * constructor.
 */
package com.cymevio.verieon.domain.downloads;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkStatus_Factory implements Factory<NetworkStatus> {
  private final Provider<Context> contextProvider;

  public NetworkStatus_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStatus get() {
    return newInstance(contextProvider.get());
  }

  public static NetworkStatus_Factory create(Provider<Context> contextProvider) {
    return new NetworkStatus_Factory(contextProvider);
  }

  public static NetworkStatus newInstance(Context context) {
    return new NetworkStatus(context);
  }
}
