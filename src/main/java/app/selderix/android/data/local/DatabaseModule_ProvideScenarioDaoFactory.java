/*
 * Supplies ScenarioDao to Dagger's graph by resolving the database through the held provider on
 * each get() and delegating to DatabaseModule's object instance; checkNotNullFromProvides turns a
 * null return into an exception at injection time.
 */
package app.selderix.android.data.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Unscoped: each get() asks the database for its ScenarioDao, which the database itself keeps as one instance.
 */
public final class DatabaseModule_ProvideScenarioDaoFactory implements Factory<ScenarioDao> {
  /**
   * Only the database provider is stored; the factory keeps no DAO between calls.
   */
  private final Provider<SelderixDatabase> dbProvider;

  private DatabaseModule_ProvideScenarioDaoFactory(Provider<SelderixDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ScenarioDao get() {
    return provideScenarioDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideScenarioDaoFactory create(Provider<SelderixDatabase> dbProvider) {
    return new DatabaseModule_ProvideScenarioDaoFactory(dbProvider);
  }

  public static ScenarioDao provideScenarioDao(SelderixDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideScenarioDao(db));
  }
}
