/*
 * Pairs the LocalModelsViewModel class name string with a field of that type.
 */
package app.selderix.android.ui.screens;

public final class LocalModelsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LocalModelsViewModel keepFieldType;

  public static String lazyClassKeyName = "app.selderix.android.ui.screens.LocalModelsViewModel";
}
