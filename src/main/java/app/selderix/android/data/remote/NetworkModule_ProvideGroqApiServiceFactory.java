/*
 * Dagger factory for GroqApiService. get() resolves the Retrofit from the provider given to
 * create() and passes it to NetworkModule.provideGroqApiService through the static helper.
 */
package app.selderix.android.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGroqApiServiceFactory implements Factory<GroqApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideGroqApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GroqApiService get() {
    return provideGroqApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideGroqApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGroqApiServiceFactory(retrofitProvider);
  }

  /**
   * Usable without a factory instance; the module's result is checked and an exception is thrown
   * if it is null.
   */
  public static GroqApiService provideGroqApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGroqApiService(retrofit));
  }
}
