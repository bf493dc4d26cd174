/*
 * Pairs the NotificationsViewModel class name string with a field of that view model's type.
 */
package app.selderix.android.ui.screens;

public final class NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NotificationsViewModel keepFieldType;

  public static String lazyClassKeyName = "app.selderix.android.ui.screens.NotificationsViewModel";
}
