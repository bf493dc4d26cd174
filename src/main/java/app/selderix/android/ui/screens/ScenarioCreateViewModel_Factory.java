/*
 * Builds ScenarioCreateViewModel for Dagger. create() stores a scenario repository provider and a
 * character repository provider. Each get() reads both and passes the results to newInstance(),
 * which calls the constructor with the scenario repository first.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.ScenarioRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScenarioCreateViewModel_Factory implements Factory<ScenarioCreateViewModel> {
  /**
   * Supplies the ScenarioRepository, which fills the constructor's first argument.
   */
  private final Provider<ScenarioRepository> repositoryProvider;

  /**
   * Supplies the CharacterRepository, which fills the second argument.
   */
  private final Provider<CharacterRepository> charRepositoryProvider;

  private ScenarioCreateViewModel_Factory(Provider<ScenarioRepository> repositoryProvider,
      Provider<CharacterRepository> charRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.charRepositoryProvider = charRepositoryProvider;
  }

  @Override
  public ScenarioCreateViewModel get() {
    // A fresh view model is built per call, and both providers are queried each time.
    return newInstance(repositoryProvider.get(), charRepositoryProvider.get());
  }

  public static ScenarioCreateViewModel_Factory create(
      Provider<ScenarioRepository> repositoryProvider,
      Provider<CharacterRepository> charRepositoryProvider) {
    return new ScenarioCreateViewModel_Factory(repositoryProvider, charRepositoryProvider);
  }

  public static ScenarioCreateViewModel newInstance(ScenarioRepository repository,
      CharacterRepository charRepository) {
    return new ScenarioCreateViewModel(repository, charRepository);
  }
}
