/*
 * Class name string for the lazy key of CharacterEditViewModel's ViewModel binding.
 */
package app.selderix.android.ui.screens;

public final class CharacterEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CharacterEditViewModel keepFieldType;
  public static String lazyClassKeyName = "app.selderix.android.ui.screens.CharacterEditViewModel";
}
