package app.selderix.android.ui.screens.onboarding;

/**
 * A class that defines a key in a Map using the name of other class.
 */
public final class OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the key's type.
  static OnboardingViewModel keepFieldType;

  /**
   * Must stay equal to OnboardingViewModel's fully qualified class name to match its key.
   */
  public static String lazyClassKeyName = "app.selderix.android.ui.screens.onboarding.OnboardingViewModel";
}
