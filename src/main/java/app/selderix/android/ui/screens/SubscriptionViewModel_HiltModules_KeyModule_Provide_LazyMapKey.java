package app.selderix.android.ui.screens;

public final class SubscriptionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Never assigned; keeps a reference to the key class type.
  static SubscriptionViewModel keepFieldType;

  /**
   * Must equal SubscriptionViewModel's fully qualified class name for the lazy key to match.
   */
  public static String lazyClassKeyName = "app.selderix.android.ui.screens.SubscriptionViewModel";
}
