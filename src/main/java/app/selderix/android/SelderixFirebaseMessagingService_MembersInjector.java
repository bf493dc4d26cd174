/*
 * Sets the messaging service's single injected field, its AuthRepository, from a Dagger provider
 * stored when the injector is created.
 */
package app.selderix.android;

import app.selderix.android.data.repository.AuthRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SelderixFirebaseMessagingService_MembersInjector implements MembersInjector<SelderixFirebaseMessagingService> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private SelderixFirebaseMessagingService_MembersInjector(
      Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public void injectMembers(SelderixFirebaseMessagingService instance) {
    // Calls get() afresh on every call, so each injected service receives whatever the
    // AuthRepository binding yields at that moment.
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  public static MembersInjector<SelderixFirebaseMessagingService> create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new SelderixFirebaseMessagingService_MembersInjector(authRepositoryProvider);
  }

  /**
   * Assigns directly, so authRepository must be visible to this package; the value passed in is
   * stored without any null check.
   */
  public static void injectAuthRepository(SelderixFirebaseMessagingService instance,
      AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }
}
