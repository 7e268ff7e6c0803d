/*
 * Exposes a RemoteClientConfig as the ClientConfigProvider type. The get method pulls the concrete
 * implementation from its provider and passes it through AppModule's provideClientConfigProvider,
 * which decides what is returned.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.innertube.ClientConfigProvider;
import com.cymevio.verieon.data.innertube.RemoteClientConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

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
public final class AppModule_ProvideClientConfigProviderFactory implements Factory<ClientConfigProvider> {
  // Provider of the concrete class; the factory itself holds no RemoteClientConfig between calls.
  private final Provider<RemoteClientConfig> implProvider;

  public AppModule_ProvideClientConfigProviderFactory(Provider<RemoteClientConfig> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public ClientConfigProvider get() {
    // Each call resolves the implementation and calls the module method again; nothing is cached
    // here.
    return provideClientConfigProvider(implProvider.get());
  }

  public static AppModule_ProvideClientConfigProviderFactory create(Provider<RemoteClientConfig> implProvider) {
    return new AppModule_ProvideClientConfigProviderFactory(implProvider);
  }

  // A null result from the module becomes a NullPointerException instead of a null binding.
  public static ClientConfigProvider provideClientConfigProvider(RemoteClientConfig impl) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideClientConfigProvider(impl));
  }
}
