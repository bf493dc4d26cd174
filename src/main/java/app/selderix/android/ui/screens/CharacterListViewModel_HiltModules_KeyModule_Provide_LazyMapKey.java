/*
 * Holds the fully qualified name of CharacterListViewModel as a string, next to a field typed to
 * that class.
 */
package app.selderix.android.ui.screens;

public final class CharacterListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CharacterListViewModel keepFieldType;

  public static String lazyClassKeyName = "app.selderix.android.ui.screens.CharacterListViewModel";
}
