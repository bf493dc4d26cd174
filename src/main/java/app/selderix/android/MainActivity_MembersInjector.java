/*
 * Sets MainActivity's userPrefs and authRepository fields from two providers. injectMembers pulls
 * one value from each provider, user preferences first, and hands it to a static setter. The
 * constructor is private, so the static create method is the only way to build an instance.
 */
package app.selderix.android;

import app.selderix.android.data.repository.AuthRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private MainActivity_MembersInjector(Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.userPrefsProvider = userPrefsProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each provider's get() runs on every injection, so the activity receives whatever the
    // provider returns at that moment. The static setters write straight into the activity's
    // fields and can also be called on their own, bypassing the providers.
    injectUserPrefs(instance, userPrefsProvider.get());
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new MainActivity_MembersInjector(userPrefsProvider, authRepositoryProvider);
  }

  public static void injectUserPrefs(MainActivity instance, UserPreferencesRepository userPrefs) {
    instance.userPrefs = userPrefs;
  }

  public static void injectAuthRepository(MainActivity instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }
}
