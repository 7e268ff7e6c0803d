/*
 * Builds the OkHttpClient from a NetworkConfig. The get method resolves the config through its
 * provider, passes it to AppModule's provideOkHttpClient, and returns the client after a null
 * check.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.network.NetworkConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  // Source of the NetworkConfig passed to the module.
  private final Provider<NetworkConfig> networkConfigProvider;

  public AppModule_ProvideOkHttpClientFactory(Provider<NetworkConfig> networkConfigProvider) {
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each get asks for the config and calls the module again; this factory keeps no client.
    return provideOkHttpClient(networkConfigProvider.get());
  }

  public static AppModule_ProvideOkHttpClientFactory create(Provider<NetworkConfig> networkConfigProvider) {
    return new AppModule_ProvideOkHttpClientFactory(networkConfigProvider);
  }

  // Throws NullPointerException if the module returns null.
  public static OkHttpClient provideOkHttpClient(NetworkConfig networkConfig) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient(networkConfig));
  }
}
