package com.cymevio.verieon;

/**
 * Entry point through which the application instance is injected once, from Hilt_OctaveApp.
 */
public interface OctaveApp_GeneratedInjector {
  void injectOctaveApp(OctaveApp octaveApp);
}
