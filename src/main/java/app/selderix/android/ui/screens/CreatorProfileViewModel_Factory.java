/*
 * Builds CreatorProfileViewModel instances from a character repository provider and a user
 * preferences provider. create wraps both providers in a new factory. get fetches one value from
 * each and passes them to newInstance, which calls the constructor.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreatorProfileViewModel_Factory implements Factory<CreatorProfileViewModel> {
  private final Provider<CharacterRepository> characterRepositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private CreatorProfileViewModel_Factory(Provider<CharacterRepository> characterRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    this.characterRepositoryProvider = characterRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public CreatorProfileViewModel get() {
    // The character repository is fetched before the preferences, following argument order. Each
    // call returns a new view model.
    return newInstance(characterRepositoryProvider.get(), userPrefsProvider.get());
  }

  public static CreatorProfileViewModel_Factory create(
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    return new CreatorProfileViewModel_Factory(characterRepositoryProvider, userPrefsProvider);
  }

  /**
   * This path is used by get and also works without providers; it must follow the constructor's
   * parameter order.
   */
  public static CreatorProfileViewModel newInstance(CharacterRepository characterRepository,
      UserPreferencesRepository userPrefs) {
    return new CreatorProfileViewModel(characterRepository, userPrefs);
  }
}
