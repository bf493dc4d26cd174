/*
 * Hands Dagger the value of KeyModule.provide(), which always returns true, through one factory
 * instance that every caller of create() shares.
 */
package app.selderix.android.ui.screens;

import dagger.internal.Factory;

public final class PublicCreatorProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PublicCreatorProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PublicCreatorProfileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on the first access from create(), so the instance is built lazily
   * and only once.
   */
  private static final class InstanceHolder {
    static final PublicCreatorProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PublicCreatorProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
