/*
 * Creates AmbientPaletteStore objects for Dagger with no dependencies. get() and newInstance()
 * each build a new store on every call.
 */
package com.cymevio.verieon.ui.ambient;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AmbientPaletteStore_Factory implements Factory<AmbientPaletteStore> {
  @Override
  public AmbientPaletteStore get() {
    return newInstance();
  }

  public static AmbientPaletteStore_Factory create() {
    // The factory holds no state, so one shared instance serves every caller. That instance is
    // created on the first access of the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static AmbientPaletteStore newInstance() {
    return new AmbientPaletteStore();
  }

  private static final class InstanceHolder {
    private static final AmbientPaletteStore_Factory INSTANCE = new AmbientPaletteStore_Factory();
  }
}
