/*
 * Dagger factory for TranslateApiService. The provider stored by create() supplies Retrofit on
 * each get(), and NetworkModule turns it into the service proxy.
 */
package app.selderix.android.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTranslateApiServiceFactory implements Factory<TranslateApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideTranslateApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TranslateApiService get() {
    // The provider is asked each time, so a new proxy is built per call unless the caller caches
    // the result.
    return provideTranslateApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideTranslateApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTranslateApiServiceFactory(retrofitProvider);
  }

  public static TranslateApiService provideTranslateApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTranslateApiService(retrofit));
  }
}
