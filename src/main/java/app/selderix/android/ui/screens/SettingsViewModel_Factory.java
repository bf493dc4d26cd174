/*
 * Creates SettingsViewModel objects for Dagger from three providers, for user preferences, auth
 * and characters. get() asks each provider for one value and passes them in constructor order to
 * newInstance, which runs the constructor; create() wraps the providers, since the constructor is
 * private.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.AuthRepository;
import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<UserPreferencesRepository> prefsProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<CharacterRepository> characterRepositoryProvider;

  /**
   * Stores the providers without calling them, so no dependency is built until get().
   */
  private SettingsViewModel_Factory(Provider<UserPreferencesRepository> prefsProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider) {
    this.prefsProvider = prefsProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.characterRepositoryProvider = characterRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Returns a new SettingsViewModel on every call; the factory does not keep it.
    return newInstance(prefsProvider.get(), authRepositoryProvider.get(), characterRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<UserPreferencesRepository> prefsProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider) {
    return new SettingsViewModel_Factory(prefsProvider, authRepositoryProvider, characterRepositoryProvider);
  }

  /**
   * Usable directly when the three dependencies already exist, bypassing the providers.
   */
  public static SettingsViewModel newInstance(UserPreferencesRepository prefs,
      AuthRepository authRepository, CharacterRepository characterRepository) {
    return new SettingsViewModel(prefs, authRepository, characterRepository);
  }
}
