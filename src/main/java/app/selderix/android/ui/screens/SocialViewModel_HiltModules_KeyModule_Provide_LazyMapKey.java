package app.selderix.android.ui.screens;

public final class SocialViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Never assigned; keeps a reference to the key class type.
  static SocialViewModel keepFieldType;

  /**
   * Must equal SocialViewModel's fully qualified class name for the lazy key to match.
   */
  public static String lazyClassKeyName = "app.selderix.android.ui.screens.SocialViewModel";
}
