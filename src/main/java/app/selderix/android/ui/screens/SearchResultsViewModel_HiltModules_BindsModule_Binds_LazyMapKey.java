package app.selderix.android.ui.screens;

public final class SearchResultsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Never assigned; keeps a reference to the key class type.
  static SearchResultsViewModel keepFieldType;

  /**
   * Must equal SearchResultsViewModel's fully qualified class name for the lazy key to match.
   */
  public static String lazyClassKeyName = "app.selderix.android.ui.screens.SearchResultsViewModel";
}
