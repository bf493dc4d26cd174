package app.selderix.android.ui.screens;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Never assigned; keeps a reference to the key class type.
  static SettingsViewModel keepFieldType;

  /**
   * Must equal SettingsViewModel's fully qualified class name for the lazy key to match.
   */
  public static String lazyClassKeyName = "app.selderix.android.ui.screens.SettingsViewModel";
}
