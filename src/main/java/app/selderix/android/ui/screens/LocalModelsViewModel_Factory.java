/*
 * Builds LocalModelsViewModel objects for Dagger. create() stores the two dependency providers.
 * Each get() call pulls a value from both and passes them to newInstance(), which calls the
 * constructor directly.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.local.OfflineModelManager;
import app.selderix.android.data.remote.LocalLlmEngine;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalModelsViewModel_Factory implements Factory<LocalModelsViewModel> {
  private final Provider<OfflineModelManager> offlineModelManagerProvider;

  private final Provider<LocalLlmEngine> localLlmEngineProvider;

  private LocalModelsViewModel_Factory(Provider<OfflineModelManager> offlineModelManagerProvider,
      Provider<LocalLlmEngine> localLlmEngineProvider) {
    this.offlineModelManagerProvider = offlineModelManagerProvider;
    this.localLlmEngineProvider = localLlmEngineProvider;
  }

  @Override
  public LocalModelsViewModel get() {
    // Both providers are asked again on every call, so whether the manager and engine are shared
    // depends on how their providers are scoped. Each call builds a new view model.
    return newInstance(offlineModelManagerProvider.get(), localLlmEngineProvider.get());
  }

  public static LocalModelsViewModel_Factory create(
      Provider<OfflineModelManager> offlineModelManagerProvider,
      Provider<LocalLlmEngine> localLlmEngineProvider) {
    return new LocalModelsViewModel_Factory(offlineModelManagerProvider, localLlmEngineProvider);
  }

  /**
   * Static, so code that already holds the dependencies can build the view model without any
   * providers.
   */
  public static LocalModelsViewModel newInstance(OfflineModelManager offlineModelManager,
      LocalLlmEngine localLlmEngine) {
    return new LocalModelsViewModel(offlineModelManager, localLlmEngine);
  }
}
