/*
 * Creates an LrcLibClient from an OkHttpClient. The get method fetches the HTTP client from its
 * provider, AppModule's provideLrcLibClient builds the lyrics client from it, and the result is
 * null-checked.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.data.lrclib.LrcLibClient;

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
public final class AppModule_ProvideLrcLibClientFactory implements Factory<LrcLibClient> {
  // Only input, queried on each get.
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideLrcLibClientFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LrcLibClient get() {
    // No instance is retained, so repeated gets call the module again.
    return provideLrcLibClient(okHttpClientProvider.get());
  }

  public static AppModule_ProvideLrcLibClientFactory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideLrcLibClientFactory(okHttpClientProvider);
  }

  // A null from the module is turned into a NullPointerException.
  public static LrcLibClient provideLrcLibClient(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLrcLibClient(okHttpClient));
  }
}
