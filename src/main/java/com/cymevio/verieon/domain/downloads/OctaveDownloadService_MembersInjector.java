/*
 * Fills the downloadManager field of an OctaveDownloadService that already exists. Each
 * injectMembers call resolves a DownloadManager from the provider and assigns it through
 * injectDownloadManager.
 */
package com.cymevio.verieon.domain.downloads;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OctaveDownloadService_MembersInjector implements MembersInjector<OctaveDownloadService> {
  private final Provider<DownloadManager> downloadManagerProvider;

  public OctaveDownloadService_MembersInjector(
      Provider<DownloadManager> downloadManagerProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
  }

  public static MembersInjector<OctaveDownloadService> create(
      Provider<DownloadManager> downloadManagerProvider) {
    return new OctaveDownloadService_MembersInjector(downloadManagerProvider);
  }

  @Override
  public void injectMembers(OctaveDownloadService instance) {
    injectDownloadManager(instance, downloadManagerProvider.get());
  }

  public static void injectDownloadManager(OctaveDownloadService instance,
      DownloadManager downloadManager) {
    // The field is written directly, so downloadManager must not be private. It stays unset until
    // this runs, so the service cannot use it inside its constructor.
    instance.downloadManager = downloadManager;
  }
}
