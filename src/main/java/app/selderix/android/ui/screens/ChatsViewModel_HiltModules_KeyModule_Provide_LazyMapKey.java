/*
 * Holds ChatsViewModel's fully qualified name as a string, next to a field of that type.
 */
package app.selderix.android.ui.screens;

public final class ChatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatsViewModel keepFieldType;

  public static String lazyClassKeyName = "app.selderix.android.ui.screens.ChatsViewModel";
}
