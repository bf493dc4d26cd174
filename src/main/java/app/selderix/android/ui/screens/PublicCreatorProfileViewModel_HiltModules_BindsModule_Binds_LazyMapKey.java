/*
 * Pairs the PublicCreatorProfileViewModel class name string with a field of that view model's
 * type.
 */
package app.selderix.android.ui.screens;

public final class PublicCreatorProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PublicCreatorProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "app.selderix.android.ui.screens.PublicCreatorProfileViewModel";
}
