/*
 * Supplies KeyModule's constant true as a Factory of Boolean. create always hands back the one
 * shared instance, and get boxes what provide returns.
 */
package app.selderix.android.ui.screens;

import dagger.internal.Factory;

public final class CreatorProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreatorProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreatorProfileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared instance is built lazily, on the first call to create.
   */
  private static final class InstanceHolder {
    static final CreatorProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreatorProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
