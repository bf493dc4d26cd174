/*
 * Builds MainViewModel instances from six providers: a seed data manager and five repositories.
 * create stores the providers, and each get() call pulls one value from every provider in
 * constructor order and passes them to newInstance, which calls the MainViewModel constructor. The
 * providers are kept for the factory's whole lifetime and no result is cached, so two get() calls
 * yield two distinct view models.
 */
package app.selderix.android;

import app.selderix.android.data.local.SeedDataManager;
import app.selderix.android.data.repository.AuthRepository;
import app.selderix.android.data.repository.BillingRepository;
import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.SocialRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<SeedDataManager> seedDataManagerProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private final Provider<CharacterRepository> characterRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<SocialRepository> socialRepositoryProvider;

  // The constructor is private; create is the public entry point and simply forwards all six
  // providers to it.
  private MainViewModel_Factory(Provider<SeedDataManager> seedDataManagerProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<SocialRepository> socialRepositoryProvider) {
    this.seedDataManagerProvider = seedDataManagerProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.characterRepositoryProvider = characterRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.socialRepositoryProvider = socialRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Providers are queried left to right, seed data manager first and social repository last,
    // each exactly once per call; if one throws, the later providers are not asked and no view
    // model is built.
    return newInstance(seedDataManagerProvider.get(), userPrefsProvider.get(), characterRepositoryProvider.get(), authRepositoryProvider.get(), billingRepositoryProvider.get(), socialRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<SeedDataManager> seedDataManagerProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<SocialRepository> socialRepositoryProvider) {
    return new MainViewModel_Factory(seedDataManagerProvider, userPrefsProvider, characterRepositoryProvider, authRepositoryProvider, billingRepositoryProvider, socialRepositoryProvider);
  }

  // Being static, newInstance skips the providers entirely, so it can build a view model from
  // values already in hand; it adds no checks of its own and passes each argument unchanged to the
  // constructor.
  public static MainViewModel newInstance(SeedDataManager seedDataManager,
      UserPreferencesRepository userPrefs, CharacterRepository characterRepository,
      AuthRepository authRepository, BillingRepository billingRepository,
      SocialRepository socialRepository) {
    return new MainViewModel(seedDataManager, userPrefs, characterRepository, authRepository, billingRepository, socialRepository);
  }
}
