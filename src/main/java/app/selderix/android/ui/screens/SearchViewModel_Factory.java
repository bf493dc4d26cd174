/*
 * Creates SearchViewModel objects for Dagger from four providers: the character repository, user
 * preferences, remote character cache and auth repository. Each get() asks every provider for one
 * value and passes them, in constructor order, to newInstance, which runs the SearchViewModel
 * constructor. The private constructor leaves create() as the way to obtain a factory, and
 * newInstance serves callers that already hold the dependencies.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.AuthRepository;
import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.RemoteCharacterCache;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<CharacterRepository> repositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private final Provider<RemoteCharacterCache> remoteCharacterCacheProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Only keeps the providers; no dependency is resolved until get() is called.
   */
  private SearchViewModel_Factory(Provider<CharacterRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.remoteCharacterCacheProvider = remoteCharacterCacheProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // Each call yields a new SearchViewModel because newInstance always calls the constructor; the
    // factory keeps no reference to it.
    return newInstance(repositoryProvider.get(), userPrefsProvider.get(), remoteCharacterCacheProvider.get(), authRepositoryProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<CharacterRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new SearchViewModel_Factory(repositoryProvider, userPrefsProvider, remoteCharacterCacheProvider, authRepositoryProvider);
  }

  public static SearchViewModel newInstance(CharacterRepository repository,
      UserPreferencesRepository userPrefs, RemoteCharacterCache remoteCharacterCache,
      AuthRepository authRepository) {
    return new SearchViewModel(repository, userPrefs, remoteCharacterCache, authRepository);
  }
}
