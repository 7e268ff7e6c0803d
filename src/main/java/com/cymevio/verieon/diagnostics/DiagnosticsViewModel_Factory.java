/*
 * Builds DiagnosticsViewModel instances from five providers: Context, InnerTubeClient,
 * RemoteClientConfig, PreferencesStore and an OkHttpClient. The constructor and create() only
 * store the providers, so nothing is resolved until get(). get() pulls one value from each
 * provider and passes them through newInstance to the view model constructor. Because get()
 * queries the providers on every call, whether two view models share a dependency depends on how
 * each provider is scoped, not on this class.
 */
package com.cymevio.verieon.diagnostics;

import android.content.Context;

import com.cymevio.verieon.data.innertube.InnerTubeClient;
import com.cymevio.verieon.data.innertube.RemoteClientConfig;
import com.cymevio.verieon.data.local.PreferencesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DiagnosticsViewModel_Factory implements Factory<DiagnosticsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<InnerTubeClient> innerTubeClientProvider;

  private final Provider<RemoteClientConfig> remoteClientConfigProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  private final Provider<OkHttpClient> okHttpProvider;

  public DiagnosticsViewModel_Factory(Provider<Context> contextProvider,
      Provider<InnerTubeClient> innerTubeClientProvider,
      Provider<RemoteClientConfig> remoteClientConfigProvider,
      Provider<PreferencesStore> preferencesStoreProvider, Provider<OkHttpClient> okHttpProvider) {
    this.contextProvider = contextProvider;
    this.innerTubeClientProvider = innerTubeClientProvider;
    this.remoteClientConfigProvider = remoteClientConfigProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public DiagnosticsViewModel get() {
    // The providers are read left to right in constructor order. If any get() throws, no view
    // model is created and the providers after it are not asked.
    return newInstance(contextProvider.get(), innerTubeClientProvider.get(), remoteClientConfigProvider.get(), preferencesStoreProvider.get(), okHttpProvider.get());
  }

  public static DiagnosticsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<InnerTubeClient> innerTubeClientProvider,
      Provider<RemoteClientConfig> remoteClientConfigProvider,
      Provider<PreferencesStore> preferencesStoreProvider, Provider<OkHttpClient> okHttpProvider) {
    return new DiagnosticsViewModel_Factory(contextProvider, innerTubeClientProvider, remoteClientConfigProvider, preferencesStoreProvider, okHttpProvider);
  }

  /**
   * Lets callers that already hold all five dependencies build the view model directly, without
   * providers; get() also goes through here.
   */
  public static DiagnosticsViewModel newInstance(Context context, InnerTubeClient innerTubeClient,
      RemoteClientConfig remoteClientConfig, PreferencesStore preferencesStore,
      OkHttpClient okHttp) {
    return new DiagnosticsViewModel(context, innerTubeClient, remoteClientConfig, preferencesStore, okHttp);
  }
}
