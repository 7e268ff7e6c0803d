/*
 * Builds MoodsViewModel instances for Dagger from a single music repository provider. get resolves
 * the provider on each call and passes the repository to newInstance, which calls the view model
 * constructor directly.
 */
package com.cymevio.verieon.ui.discovery;

import com.cymevio.verieon.data.repository.MusicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoodsViewModel_Factory implements Factory<MoodsViewModel> {
  private final Provider<MusicRepository> repoProvider;

  public MoodsViewModel_Factory(Provider<MusicRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MoodsViewModel get() {
    // A new view model is built on every call, while the repository is whatever its provider
    // returns at that moment.
    return newInstance(repoProvider.get());
  }

  public static MoodsViewModel_Factory create(Provider<MusicRepository> repoProvider) {
    return new MoodsViewModel_Factory(repoProvider);
  }

  public static MoodsViewModel newInstance(MusicRepository repo) {
    return new MoodsViewModel(repo);
  }
}
