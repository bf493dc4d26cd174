/*
 * Hands Dagger the value of KeyModule.provide(), which is always true, through one shared factory
 * instance.
 */
package app.selderix.android.ui.screens;

import dagger.internal.Factory;

public final class ScenarioCreateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScenarioCreateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScenarioCreateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on the first access from create(), so the instance is built lazily
   * and only once.
   */
  private static final class InstanceHolder {
    static final ScenarioCreateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScenarioCreateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
