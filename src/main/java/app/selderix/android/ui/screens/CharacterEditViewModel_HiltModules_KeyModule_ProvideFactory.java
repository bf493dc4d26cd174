/*
 * Dagger factory for the key module's boolean entry. It holds no state, so every create call
 * returns the one instance Java builds on first access to InstanceHolder, and get boxes the true
 * from KeyModule.provide.
 */
package app.selderix.android.ui.screens;

import dagger.internal.Factory;

public final class CharacterEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CharacterEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CharacterEditViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CharacterEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CharacterEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
