/*
 * Builds NotificationsViewModel for Dagger. create() stores the SocialRepository provider, and
 * each get() reads it and hands the repository to newInstance(), which calls the constructor.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.SocialRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<SocialRepository> socialRepositoryProvider;

  private NotificationsViewModel_Factory(Provider<SocialRepository> socialRepositoryProvider) {
    this.socialRepositoryProvider = socialRepositoryProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // The provider is queried on every call, and each call constructs a separate view model.
    return newInstance(socialRepositoryProvider.get());
  }

  public static NotificationsViewModel_Factory create(
      Provider<SocialRepository> socialRepositoryProvider) {
    return new NotificationsViewModel_Factory(socialRepositoryProvider);
  }

  public static NotificationsViewModel newInstance(SocialRepository socialRepository) {
    return new NotificationsViewModel(socialRepository);
  }
}
