/*
 * Pairs the ScenarioCreateViewModel class name string with a field of that view model's type.
 */
package app.selderix.android.ui.screens;

public final class ScenarioCreateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ScenarioCreateViewModel keepFieldType;

  public static String lazyClassKeyName = "app.selderix.android.ui.screens.ScenarioCreateViewModel";
}
