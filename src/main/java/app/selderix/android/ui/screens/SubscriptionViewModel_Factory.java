/*
 * Creates SubscriptionViewModel objects for Dagger from a billing repository provider and a user
 * preferences provider. get() asks both for a value and passes them in constructor order to
 * newInstance, which runs the constructor; create() is the way to build the factory because its
 * constructor is private.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.BillingRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private SubscriptionViewModel_Factory(Provider<BillingRepository> billingRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    // Every call yields a new view model; the factory keeps none of them and resolves nothing
    // before this point.
    return newInstance(billingRepositoryProvider.get(), userPrefsProvider.get());
  }

  public static SubscriptionViewModel_Factory create(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    return new SubscriptionViewModel_Factory(billingRepositoryProvider, userPrefsProvider);
  }

  public static SubscriptionViewModel newInstance(BillingRepository billingRepository,
      UserPreferencesRepository userPrefs) {
    return new SubscriptionViewModel(billingRepository, userPrefs);
  }
}
