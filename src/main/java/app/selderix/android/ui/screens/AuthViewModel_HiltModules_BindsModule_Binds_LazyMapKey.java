/*
 * Holds the class name string for the lazy map key of AuthViewModel's ViewModel binding.
 */
package app.selderix.android.ui.screens;

public final class AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AuthViewModel keepFieldType;
  public static String lazyClassKeyName = "app.selderix.android.ui.screens.AuthViewModel";
}
