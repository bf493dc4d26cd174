/*
 * Builds DirectMessagesViewModel instances from a social repository provider and a user
 * preferences provider. create wraps both providers in a new factory. get fetches one value from
 * each and passes them to newInstance, which calls the constructor.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.SocialRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DirectMessagesViewModel_Factory implements Factory<DirectMessagesViewModel> {
  private final Provider<SocialRepository> socialRepositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private DirectMessagesViewModel_Factory(Provider<SocialRepository> socialRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    this.socialRepositoryProvider = socialRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public DirectMessagesViewModel get() {
    // The social repository is fetched before the preferences, following argument order. Each call
    // returns a new view model.
    return newInstance(socialRepositoryProvider.get(), userPrefsProvider.get());
  }

  public static DirectMessagesViewModel_Factory create(
      Provider<SocialRepository> socialRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    return new DirectMessagesViewModel_Factory(socialRepositoryProvider, userPrefsProvider);
  }

  /**
   * This path is used by get and also works without providers; it must follow the constructor's
   * parameter order.
   */
  public static DirectMessagesViewModel newInstance(SocialRepository socialRepository,
      UserPreferencesRepository userPrefs) {
    return new DirectMessagesViewModel(socialRepository, userPrefs);
  }
}
