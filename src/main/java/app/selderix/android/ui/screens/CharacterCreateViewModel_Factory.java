/*
 * Supplies CharacterCreateViewModel to Dagger from a CharacterRepository and user preferences. The
 * static create stores both providers, get resolves them on each call, and newInstance performs
 * the constructor call that get delegates to.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CharacterCreateViewModel_Factory implements Factory<CharacterCreateViewModel> {
  /**
   * Stored unresolved; no repository exists until get is called.
   */
  private final Provider<CharacterRepository> repositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private CharacterCreateViewModel_Factory(Provider<CharacterRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public CharacterCreateViewModel get() {
    // Repository first, then preferences, matching the constructor's parameter order. Nothing is
    // cached, so every call builds a new view model.
    return newInstance(repositoryProvider.get(), userPrefsProvider.get());
  }

  /**
   * The only entry point for building this factory, because its constructor is private.
   */
  public static CharacterCreateViewModel_Factory create(
      Provider<CharacterRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    return new CharacterCreateViewModel_Factory(repositoryProvider, userPrefsProvider);
  }

  /**
   * Lets callers construct the view model directly when both dependencies are already in hand.
   */
  public static CharacterCreateViewModel newInstance(CharacterRepository repository,
      UserPreferencesRepository userPrefs) {
    return new CharacterCreateViewModel(repository, userPrefs);
  }
}
