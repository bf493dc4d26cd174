/*
 * Pairs the LeaderboardViewModel class name string with a field of that type.
 */
package app.selderix.android.ui.screens;

public final class LeaderboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LeaderboardViewModel keepFieldType;

  public static String lazyClassKeyName = "app.selderix.android.ui.screens.LeaderboardViewModel";
}
