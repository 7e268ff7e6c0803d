/*
 * Declares the one hook that fills an OctaveDownloadService's injected members.
 */
package com.cymevio.verieon.domain.downloads;

public interface OctaveDownloadService_GeneratedInjector {
  void injectOctaveDownloadService(OctaveDownloadService octaveDownloadService);
}
