/*
 * Builds PublicCreatorProfileViewModel for Dagger from six providers: the saved state handle, the
 * remote character cache, and the auth, user preference, social and character repositories.
 * create() captures the providers. Each get() pulls one value from every provider and forwards
 * them to newInstance(), which invokes the constructor. The argument order in get(), create() and
 * newInstance() follows the constructor's parameter list, so a new dependency has to be added in
 * the same position in all of them.
 */
package app.selderix.android.ui.screens;

import androidx.lifecycle.SavedStateHandle;

import app.selderix.android.data.repository.AuthRepository;
import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.RemoteCharacterCache;
import app.selderix.android.data.repository.SocialRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PublicCreatorProfileViewModel_Factory implements Factory<PublicCreatorProfileViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<RemoteCharacterCache> remoteCharacterCacheProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private final Provider<SocialRepository> socialRepositoryProvider;

  private final Provider<CharacterRepository> characterRepositoryProvider;

  /**
   * Private, so instances come only through create().
   */
  private PublicCreatorProfileViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<SocialRepository> socialRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.remoteCharacterCacheProvider = remoteCharacterCacheProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.socialRepositoryProvider = socialRepositoryProvider;
    this.characterRepositoryProvider = characterRepositoryProvider;
  }

  @Override
  public PublicCreatorProfileViewModel get() {
    // The providers are read left to right in constructor order, so any provider that creates
    // objects does so in this sequence. Every call returns a new view model.
    return newInstance(savedStateHandleProvider.get(), remoteCharacterCacheProvider.get(), authRepositoryProvider.get(), userPrefsProvider.get(), socialRepositoryProvider.get(), characterRepositoryProvider.get());
  }

  /**
   * Builds a new factory on each call, unlike the key factories, which share one instance. It
   * holds the providers without reading them until get() runs.
   */
  public static PublicCreatorProfileViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<SocialRepository> socialRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider) {
    return new PublicCreatorProfileViewModel_Factory(savedStateHandleProvider, remoteCharacterCacheProvider, authRepositoryProvider, userPrefsProvider, socialRepositoryProvider, characterRepositoryProvider);
  }

  /**
   * A static path that skips providers. Its parameters mirror the constructor one to one and in
   * the same order, so callers with ready dependencies can build the view model directly.
   */
  public static PublicCreatorProfileViewModel newInstance(SavedStateHandle savedStateHandle,
      RemoteCharacterCache remoteCharacterCache, AuthRepository authRepository,
      UserPreferencesRepository userPrefs, SocialRepository socialRepository,
      CharacterRepository characterRepository) {
    return new PublicCreatorProfileViewModel(savedStateHandle, remoteCharacterCache, authRepository, userPrefs, socialRepository, characterRepository);
  }
}
