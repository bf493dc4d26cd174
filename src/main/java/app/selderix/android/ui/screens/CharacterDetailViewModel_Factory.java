/*
 * Supplies CharacterDetailViewModel to Dagger from seven dependencies: a SavedStateHandle, the
 * character repository, user preferences, the export/import use case, the remote character cache,
 * and the auth and social repositories. The static create stores seven providers. get resolves
 * each one and passes the results to newInstance in the same fixed order. The constructor is
 * private, so create is the only way to obtain the factory.
 */
package app.selderix.android.ui.screens;

import androidx.lifecycle.SavedStateHandle;

import app.selderix.android.data.repository.AuthRepository;
import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.RemoteCharacterCache;
import app.selderix.android.data.repository.SocialRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;
import app.selderix.android.domain.usecase.CharacterExportImportUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CharacterDetailViewModel_Factory implements Factory<CharacterDetailViewModel> {
  /**
   * The saved state handle is a provider like every other dependency here, resolved only when get
   * runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CharacterRepository> repositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  /**
   * Building this use case needs a Context and a CharacterRepository, as its own factory shows, so
   * resolving it can pull in a second repository lookup.
   */
  private final Provider<CharacterExportImportUseCase> exportImportProvider;

  /**
   * Held beside the local repository; only the view model decides how the two are used.
   */
  private final Provider<RemoteCharacterCache> remoteCharacterCacheProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SocialRepository> socialRepositoryProvider;

  private CharacterDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CharacterRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<CharacterExportImportUseCase> exportImportProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SocialRepository> socialRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.exportImportProvider = exportImportProvider;
    this.remoteCharacterCacheProvider = remoteCharacterCacheProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.socialRepositoryProvider = socialRepositoryProvider;
  }

  @Override
  public CharacterDetailViewModel get() {
    // Seven provider calls run in a fixed order, then one constructor call. Nothing is cached, so
    // a second get builds a second view model with its dependencies resolved again.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), userPrefsProvider.get(), exportImportProvider.get(), remoteCharacterCacheProvider.get(), authRepositoryProvider.get(), socialRepositoryProvider.get());
  }

  /**
   * Every parameter has a distinct type, so a wrong argument order fails to compile rather than
   * wiring the view model incorrectly.
   */
  public static CharacterDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CharacterRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<CharacterExportImportUseCase> exportImportProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SocialRepository> socialRepositoryProvider) {
    return new CharacterDetailViewModel_Factory(savedStateHandleProvider, repositoryProvider, userPrefsProvider, exportImportProvider, remoteCharacterCacheProvider, authRepositoryProvider, socialRepositoryProvider);
  }

  /**
   * Performs the same construction without providers, for callers that already hold all seven
   * dependencies.
   */
  public static CharacterDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      CharacterRepository repository, UserPreferencesRepository userPrefs,
      CharacterExportImportUseCase exportImport, RemoteCharacterCache remoteCharacterCache,
      AuthRepository authRepository, SocialRepository socialRepository) {
    return new CharacterDetailViewModel(savedStateHandle, repository, userPrefs, exportImport, remoteCharacterCache, authRepository, socialRepository);
  }
}
