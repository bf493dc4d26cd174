/*
 * Pairs the ScenarioViewModel class name string with a field of that type.
 */
package app.selderix.android.ui.screens;

public final class ScenarioViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ScenarioViewModel keepFieldType;

  public static String lazyClassKeyName = "app.selderix.android.ui.screens.ScenarioViewModel";
}
