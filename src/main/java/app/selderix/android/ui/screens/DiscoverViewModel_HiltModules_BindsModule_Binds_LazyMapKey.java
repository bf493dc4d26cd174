/*
 * Holds DiscoverViewModel's fully qualified class name as a string for BindsModule's lazy
 * class-key map entry.
 */
package app.selderix.android.ui.screens;

public final class DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.selderix.android.ui.screens.DiscoverViewModel";

  static DiscoverViewModel keepFieldType;
}
