/*
 * Class name string for the lazy key under which CharacterCreateViewModel is bound as a ViewModel.
 */
package app.selderix.android.ui.screens;

public final class CharacterCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CharacterCreateViewModel keepFieldType;
  public static String lazyClassKeyName = "app.selderix.android.ui.screens.CharacterCreateViewModel";
}
