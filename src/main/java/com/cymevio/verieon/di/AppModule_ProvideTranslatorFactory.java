/*
 * Builds a Translator from an OkHttpClient. The get method resolves the HTTP client through its
 * provider, AppModule's provideTranslator constructs the translator from it, and the result is
 * null-checked.
 */
package com.cymevio.verieon.di;

import com.cymevio.verieon.domain.lyrics.Translator;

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
public final class AppModule_ProvideTranslatorFactory implements Factory<Translator> {
  // Only input, asked for on every get.
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideTranslatorFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Translator get() {
    // Nothing is cached here, so repeated gets call the module again.
    return provideTranslator(okHttpClientProvider.get());
  }

  public static AppModule_ProvideTranslatorFactory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideTranslatorFactory(okHttpClientProvider);
  }

  // Static entry for callers that already hold a client; a null from the module raises
  // NullPointerException.
  public static Translator provideTranslator(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTranslator(okHttpClient));
  }
}
