/*
 * Fills the three injected fields of SelderixApplication from Dagger providers. create stores the
 * providers, and injectMembers pulls one value from each and hands it to the matching static
 * setter.
 */
package app.selderix.android;

import androidx.hilt.work.HiltWorkerFactory;

import app.selderix.android.data.local.SeedDataManager;
import app.selderix.android.data.remote.GroqApiService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SelderixApplication_MembersInjector implements MembersInjector<SelderixApplication> {
  /**
   * Each provider is asked once per injectMembers call; whether that yields a shared instance
   * depends on how its binding is scoped.
   */
  private final Provider<SeedDataManager> seedDataManagerProvider;

  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<GroqApiService> groqApiServiceProvider;

  /**
   * Private, so instances come only from create.
   */
  private SelderixApplication_MembersInjector(Provider<SeedDataManager> seedDataManagerProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<GroqApiService> groqApiServiceProvider) {
    this.seedDataManagerProvider = seedDataManagerProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.groqApiServiceProvider = groqApiServiceProvider;
  }

  @Override
  public void injectMembers(SelderixApplication instance) {
    // Fields are set in this fixed order; if a provider's get() throws, the fields after it stay
    // unassigned.
    injectSeedDataManager(instance, seedDataManagerProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectGroqApiService(instance, groqApiServiceProvider.get());
  }

  public static MembersInjector<SelderixApplication> create(
      Provider<SeedDataManager> seedDataManagerProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<GroqApiService> groqApiServiceProvider) {
    return new SelderixApplication_MembersInjector(seedDataManagerProvider, workerFactoryProvider, groqApiServiceProvider);
  }

  /**
   * Writes the field directly, so the field on SelderixApplication cannot be private; the static
   * form injects one field without building the injector.
   */
  public static void injectSeedDataManager(SelderixApplication instance,
      SeedDataManager seedDataManager) {
    instance.seedDataManager = seedDataManager;
  }

  public static void injectWorkerFactory(SelderixApplication instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectGroqApiService(SelderixApplication instance,
      GroqApiService groqApiService) {
    instance.groqApiService = groqApiService;
  }
}
