/*
 * Builds UpdatesViewModel objects whose only dependency is an AppUpdater. create() merely stores
 * the provider; each get() call resolves the AppUpdater provider and passes the result through
 * newInstance to the constructor.
 */
package com.cymevio.verieon.diagnostics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatesViewModel_Factory implements Factory<UpdatesViewModel> {
  private final Provider<AppUpdater> appUpdaterProvider;

  public UpdatesViewModel_Factory(Provider<AppUpdater> appUpdaterProvider) {
    this.appUpdaterProvider = appUpdaterProvider;
  }

  @Override
  public UpdatesViewModel get() {
    return newInstance(appUpdaterProvider.get());
  }

  public static UpdatesViewModel_Factory create(Provider<AppUpdater> appUpdaterProvider) {
    return new UpdatesViewModel_Factory(appUpdaterProvider);
  }

  public static UpdatesViewModel newInstance(AppUpdater appUpdater) {
    return new UpdatesViewModel(appUpdater);
  }
}
