/*
 * Provides a NetworkConfig with no inputs: get calls AppModule's provideNetworkConfig directly and
 * null-checks the result.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.network.NetworkConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class AppModule_ProvideNetworkConfigFactory implements Factory<NetworkConfig> {
  @Override
  public NetworkConfig get() {
    return provideNetworkConfig();
  }

  // Hands back one shared factory, since the factory has no state; the holder class creates it
  // only when it is first touched.
  public static AppModule_ProvideNetworkConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Calls the module on every invocation, since nothing here caches the config; a null result
  // raises NullPointerException.
  public static NetworkConfig provideNetworkConfig() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNetworkConfig());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideNetworkConfigFactory INSTANCE = new AppModule_ProvideNetworkConfigFactory();
  }
}
