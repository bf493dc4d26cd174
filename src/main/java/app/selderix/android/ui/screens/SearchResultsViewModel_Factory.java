/*
 * Creates SearchResultsViewModel objects for Dagger from four providers held in final fields. Each
 * get() asks every provider for one value, in the order the view model's constructor takes them,
 * and hands them to newInstance, which runs that constructor. The private constructor leaves
 * create() as the only way to get a factory from outside, and newInstance can be called on its own
 * when the four dependencies are already in hand.
 */
package app.selderix.android.ui.screens;

import androidx.lifecycle.SavedStateHandle;

import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.RemoteCharacterCache;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchResultsViewModel_Factory implements Factory<SearchResultsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CharacterRepository> characterRepositoryProvider;

  private final Provider<RemoteCharacterCache> remoteCharacterCacheProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  /**
   * Only stores the providers; none is asked for a value until get() runs, so building the factory
   * creates no dependencies.
   */
  private SearchResultsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.characterRepositoryProvider = characterRepositoryProvider;
    this.remoteCharacterCacheProvider = remoteCharacterCacheProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public SearchResultsViewModel get() {
    // Each call builds a new view model, because newInstance always calls the constructor; nothing
    // here keeps the result.
    return newInstance(savedStateHandleProvider.get(), characterRepositoryProvider.get(), remoteCharacterCacheProvider.get(), userPrefsProvider.get());
  }

  public static SearchResultsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    return new SearchResultsViewModel_Factory(savedStateHandleProvider, characterRepositoryProvider, remoteCharacterCacheProvider, userPrefsProvider);
  }

  public static SearchResultsViewModel newInstance(SavedStateHandle savedStateHandle,
      CharacterRepository characterRepository, RemoteCharacterCache remoteCharacterCache,
      UserPreferencesRepository userPrefs) {
    return new SearchResultsViewModel(savedStateHandle, characterRepository, remoteCharacterCache, userPrefs);
  }
}
