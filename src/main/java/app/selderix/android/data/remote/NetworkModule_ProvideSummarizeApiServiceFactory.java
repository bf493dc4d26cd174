/*
 * Dagger factory for SummarizeApiService. get() resolves Retrofit through the provider from
 * create() and delegates to the module method via the static helper below.
 */
package app.selderix.android.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSummarizeApiServiceFactory implements Factory<SummarizeApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideSummarizeApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SummarizeApiService get() {
    return provideSummarizeApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideSummarizeApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSummarizeApiServiceFactory(retrofitProvider);
  }

  /**
   * Callable without a factory instance; it throws when NetworkModule returns null, so every
   * caller receives a non-null service.
   */
  public static SummarizeApiService provideSummarizeApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSummarizeApiService(retrofit));
  }
}
