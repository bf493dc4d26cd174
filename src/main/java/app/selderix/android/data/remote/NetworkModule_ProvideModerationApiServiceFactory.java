/*
 * Dagger factory for ModerationApiService. Each get() fetches Retrofit from the provider passed to
 * create() and lets NetworkModule build the service proxy.
 */
package app.selderix.android.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideModerationApiServiceFactory implements Factory<ModerationApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideModerationApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ModerationApiService get() {
    // Asks retrofitProvider again on every call and builds a new proxy via retrofit.create, so
    // only scoping outside this class makes callers share one service.
    return provideModerationApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideModerationApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideModerationApiServiceFactory(retrofitProvider);
  }

  public static ModerationApiService provideModerationApiService(Retrofit retrofit) {
    // A null from the module throws here instead of reaching the injected field.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideModerationApiService(retrofit));
  }
}
