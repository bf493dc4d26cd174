/*
 * Builds CharacterDao for the component. get() takes the database from dbProvider and passes it to
 * the static provideCharacterDao, which calls DatabaseModule.provideCharacterDao and throws if it
 * returns null.
 */
package app.selderix.android.data.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Unscoped: each get() asks the database for its CharacterDao, which the database itself keeps as one instance.
 */
public final class DatabaseModule_ProvideCharacterDaoFactory implements Factory<CharacterDao> {
  /**
   * Supplies the database that DatabaseModule scopes as a singleton.
   */
  private final Provider<SelderixDatabase> dbProvider;

  private DatabaseModule_ProvideCharacterDaoFactory(Provider<SelderixDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CharacterDao get() {
    return provideCharacterDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideCharacterDaoFactory create(Provider<SelderixDatabase> dbProvider) {
    return new DatabaseModule_ProvideCharacterDaoFactory(dbProvider);
  }

  /**
   * Callable without a factory instance, and get() goes through it too.
   */
  public static CharacterDao provideCharacterDao(SelderixDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCharacterDao(db));
  }
}
