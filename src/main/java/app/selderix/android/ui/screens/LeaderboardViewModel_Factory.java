/*
 * Builds a LeaderboardViewModel from a single SocialRepository supplied by a Dagger Provider.
 * create stores the provider, and each get resolves it and passes it to newInstance, so every call
 * returns a new view model.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.SocialRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LeaderboardViewModel_Factory implements Factory<LeaderboardViewModel> {
  private final Provider<SocialRepository> socialRepositoryProvider;

  /**
   * Only stores the provider and does not call it, so the repository is not resolved until get.
   */
  private LeaderboardViewModel_Factory(Provider<SocialRepository> socialRepositoryProvider) {
    this.socialRepositoryProvider = socialRepositoryProvider;
  }

  @Override
  public LeaderboardViewModel get() {
    return newInstance(socialRepositoryProvider.get());
  }

  public static LeaderboardViewModel_Factory create(
      Provider<SocialRepository> socialRepositoryProvider) {
    return new LeaderboardViewModel_Factory(socialRepositoryProvider);
  }

  public static LeaderboardViewModel newInstance(SocialRepository socialRepository) {
    return new LeaderboardViewModel(socialRepository);
  }
}
