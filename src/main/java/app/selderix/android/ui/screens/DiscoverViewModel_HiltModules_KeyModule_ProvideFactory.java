/*
 * Supplies the Boolean for KeyModule's map entry for DiscoverViewModel. Both get and the static
 * provide delegate to KeyModule.provide, which returns true. create hands out one shared instance
 * held in a nested holder class.
 */
package app.selderix.android.ui.screens;

import dagger.internal.Factory;

public final class DiscoverViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DiscoverViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DiscoverViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when this holder class is first initialized, so JVM class-initialization
   * rules make the singleton both lazy and thread-safe.
   */
  private static final class InstanceHolder {
    static final DiscoverViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DiscoverViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
