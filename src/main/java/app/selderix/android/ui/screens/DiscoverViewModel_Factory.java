/*
 * Builds a DiscoverViewModel from seven dependencies, each reached through a Dagger Provider.
 * create stores the providers in a new factory. Each call to get asks every provider for a value
 * in constructor-parameter order and hands the values to newInstance, which calls the
 * DiscoverViewModel constructor. The providers sit in final fields and are never swapped, so one
 * factory serves any number of get calls, and each call constructs a new view model.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.AuthRepository;
import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.GroupChatRepository;
import app.selderix.android.data.repository.RemoteCharacterCache;
import app.selderix.android.data.repository.ScenarioRepository;
import app.selderix.android.data.repository.SocialRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DiscoverViewModel_Factory implements Factory<DiscoverViewModel> {
  /**
   * Supplies the CharacterRepository, which is the first constructor argument and is called
   * repository in newInstance.
   */
  private final Provider<CharacterRepository> repositoryProvider;

  private final Provider<ScenarioRepository> scenarioRepositoryProvider;

  private final Provider<GroupChatRepository> groupChatRepositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private final Provider<RemoteCharacterCache> remoteCharacterCacheProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SocialRepository> socialRepositoryProvider;

  /**
   * Private, so instances come only from create. It only stores the providers and calls none of
   * them, so no dependency is resolved until get runs.
   */
  private DiscoverViewModel_Factory(Provider<CharacterRepository> repositoryProvider,
      Provider<ScenarioRepository> scenarioRepositoryProvider,
      Provider<GroupChatRepository> groupChatRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SocialRepository> socialRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.scenarioRepositoryProvider = scenarioRepositoryProvider;
    this.groupChatRepositoryProvider = groupChatRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.remoteCharacterCacheProvider = remoteCharacterCacheProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.socialRepositoryProvider = socialRepositoryProvider;
  }

  /**
   * Java evaluates the arguments left to right. If any provider throws, the later providers are
   * not called and no view model is built. Whether a provider returns a shared or a fresh object
   * is up to that provider, but the view model itself is always newly constructed.
   */
  @Override
  public DiscoverViewModel get() {
    return newInstance(repositoryProvider.get(), scenarioRepositoryProvider.get(), groupChatRepositoryProvider.get(), userPrefsProvider.get(), remoteCharacterCacheProvider.get(), authRepositoryProvider.get(), socialRepositoryProvider.get());
  }

  /**
   * Stores each provider as it is given, with no null check. A null provider only fails, with a
   * NullPointerException, when get dereferences it.
   */
  public static DiscoverViewModel_Factory create(Provider<CharacterRepository> repositoryProvider,
      Provider<ScenarioRepository> scenarioRepositoryProvider,
      Provider<GroupChatRepository> groupChatRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SocialRepository> socialRepositoryProvider) {
    return new DiscoverViewModel_Factory(repositoryProvider, scenarioRepositoryProvider, groupChatRepositoryProvider, userPrefsProvider, remoteCharacterCacheProvider, authRepositoryProvider, socialRepositoryProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies build the view model directly,
   * bypassing the providers. The parameter order mirrors the constructor it calls.
   */
  public static DiscoverViewModel newInstance(CharacterRepository repository,
      ScenarioRepository scenarioRepository, GroupChatRepository groupChatRepository,
      UserPreferencesRepository userPrefs, RemoteCharacterCache remoteCharacterCache,
      AuthRepository authRepository, SocialRepository socialRepository) {
    return new DiscoverViewModel(repository, scenarioRepository, groupChatRepository, userPrefs, remoteCharacterCache, authRepository, socialRepository);
  }
}
