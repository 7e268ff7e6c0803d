/*
 * Assembles an InnerTubeClient from three dependencies: an OkHttpClient, the PreferencesStore and
 * a ClientConfigProvider. The get method resolves each one from its own provider and passes all
 * three to AppModule's provideInnerTubeClient, whose result is null-checked. The factory holds
 * only the providers, so each get gathers the arguments anew.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.innertube.ClientConfigProvider;
import com.cymevio.verieon.data.innertube.InnerTubeClient;
import com.cymevio.verieon.data.local.PreferencesStore;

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
public final class AppModule_ProvideInnerTubeClientFactory implements Factory<InnerTubeClient> {
  // HTTP client handed to the module as the first argument.
  private final Provider<OkHttpClient> okHttpClientProvider;

  // Preferences store passed as the second argument.
  private final Provider<PreferencesStore> preferencesStoreProvider;

  // Config source passed as the third argument.
  private final Provider<ClientConfigProvider> clientConfigProviderProvider;

  public AppModule_ProvideInnerTubeClientFactory(Provider<OkHttpClient> okHttpClientProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<ClientConfigProvider> clientConfigProviderProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
    this.clientConfigProviderProvider = clientConfigProviderProvider;
  }

  @Override
  public InnerTubeClient get() {
    // Java evaluates arguments left to right, so the HTTP client is resolved first, then the
    // store, then the config provider; if one provider throws, the later ones are never asked.
    return provideInnerTubeClient(okHttpClientProvider.get(), preferencesStoreProvider.get(), clientConfigProviderProvider.get());
  }

  public static AppModule_ProvideInnerTubeClientFactory create(Provider<OkHttpClient> okHttpClientProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<ClientConfigProvider> clientConfigProviderProvider) {
    return new AppModule_ProvideInnerTubeClientFactory(okHttpClientProvider, preferencesStoreProvider, clientConfigProviderProvider);
  }

  // Static form for callers that already hold all three values; throws NullPointerException if the
  // module returns null.
  public static InnerTubeClient provideInnerTubeClient(OkHttpClient okHttpClient, PreferencesStore preferencesStore, ClientConfigProvider clientConfigProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideInnerTubeClient(okHttpClient, preferencesStore, clientConfigProvider));
  }
}
