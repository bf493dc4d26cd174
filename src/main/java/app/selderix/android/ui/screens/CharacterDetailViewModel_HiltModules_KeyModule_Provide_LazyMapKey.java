/*
 * Class name string for the lazy key of CharacterDetailViewModel's true entry from the key module.
 */
package app.selderix.android.ui.screens;

public final class CharacterDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CharacterDetailViewModel keepFieldType;
  public static String lazyClassKeyName = "app.selderix.android.ui.screens.CharacterDetailViewModel";
}
