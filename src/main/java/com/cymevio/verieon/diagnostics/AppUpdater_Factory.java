/*
 * Builds AppUpdater objects from a Context provider and a RemoteClientConfig provider. create()
 * and the constructor only store the providers, so nothing is resolved until get() runs. get()
 * asks both providers for a value on every call and hands them to newInstance, which calls the
 * AppUpdater constructor.
 */
package com.cymevio.verieon.diagnostics;

import android.content.Context;

import com.cymevio.verieon.data.innertube.RemoteClientConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUpdater_Factory implements Factory<AppUpdater> {
  private final Provider<Context> contextProvider;

  private final Provider<RemoteClientConfig> remoteClientConfigProvider;

  public AppUpdater_Factory(Provider<Context> contextProvider,
      Provider<RemoteClientConfig> remoteClientConfigProvider) {
    this.contextProvider = contextProvider;
    this.remoteClientConfigProvider = remoteClientConfigProvider;
  }

  @Override
  public AppUpdater get() {
    // Context is resolved before RemoteClientConfig, matching the order of the AppUpdater
    // constructor's parameters.
    return newInstance(contextProvider.get(), remoteClientConfigProvider.get());
  }

  public static AppUpdater_Factory create(Provider<Context> contextProvider,
      Provider<RemoteClientConfig> remoteClientConfigProvider) {
    return new AppUpdater_Factory(contextProvider, remoteClientConfigProvider);
  }

  public static AppUpdater newInstance(Context context, RemoteClientConfig remoteClientConfig) {
    return new AppUpdater(context, remoteClientConfig);
  }
}
