/*
 * Offers KeyModule's constant true as a Factory<Boolean>; get() and provide() both delegate to
 * SocialViewModel_HiltModules.KeyModule.provide().
 */
package app.selderix.android.ui.screens;

import dagger.internal.Factory;

public final class SocialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SocialViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SocialViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder on the first create(), so the shared instance exists once and
   * only when needed.
   */
  private static final class InstanceHolder {
    static final SocialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SocialViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
