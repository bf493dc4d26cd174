/*
 * Holds ChatViewModel's fully qualified name as a string, next to a field of that type.
 */
package app.selderix.android.ui.screens;

public final class ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChatViewModel keepFieldType;

  public static String lazyClassKeyName = "app.selderix.android.ui.screens.ChatViewModel";
}
