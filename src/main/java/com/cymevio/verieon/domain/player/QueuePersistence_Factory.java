/*
 * Supplies QueuePersistence objects to Dagger from a single Context provider, with get delegating
 * to the static newInstance that wraps the constructor.
 */
package com.cymevio.verieon.domain.player;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class QueuePersistence_Factory implements Factory<QueuePersistence> {
  private final Provider<Context> contextProvider;

  public QueuePersistence_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public QueuePersistence get() {
    // The Context is resolved on every call and a new QueuePersistence is returned; nothing in
    // this factory caches the result.
    return newInstance(contextProvider.get());
  }

  public static QueuePersistence_Factory create(Provider<Context> contextProvider) {
    return new QueuePersistence_Factory(contextProvider);
  }

  public static QueuePersistence newInstance(Context context) {
    return new QueuePersistence(context);
  }
}
