/*
 * Supplies CharacterEditViewModel to Dagger from a SavedStateHandle, a CharacterRepository and
 * user preferences. The static create holds the three providers. get resolves them in that order
 * and calls newInstance, which wraps the constructor. Because the constructor is private, create
 * is the only route to an instance of this factory.
 */
package app.selderix.android.ui.screens;

import androidx.lifecycle.SavedStateHandle;

import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CharacterEditViewModel_Factory implements Factory<CharacterEditViewModel> {
  /**
   * Like the other dependencies, the handle is held as a provider and fetched only when a view
   * model is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CharacterRepository> repositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private CharacterEditViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CharacterRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public CharacterEditViewModel get() {
    // Builds a new view model on each call, calling the providers in the constructor's parameter
    // order: handle, repository, preferences.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), userPrefsProvider.get());
  }

  /**
   * Stores the providers unresolved; no dependency is fetched until get.
   */
  public static CharacterEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CharacterRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    return new CharacterEditViewModel_Factory(savedStateHandleProvider, repositoryProvider, userPrefsProvider);
  }

  /**
   * Builds the view model directly from dependencies already in hand, skipping the providers.
   */
  public static CharacterEditViewModel newInstance(SavedStateHandle savedStateHandle,
      CharacterRepository repository, UserPreferencesRepository userPrefs) {
    return new CharacterEditViewModel(savedStateHandle, repository, userPrefs);
  }
}
