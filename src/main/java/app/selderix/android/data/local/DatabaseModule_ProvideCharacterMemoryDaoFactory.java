/*
 * Supplies CharacterMemoryDao to Dagger's graph. get() pulls the database from the held provider
 * and passes it to the static provideCharacterMemoryDao. That method delegates to the
 * DatabaseModule object and throws through checkNotNullFromProvides if it returns null.
 */
package app.selderix.android.data.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Unscoped: each get() asks the database for its CharacterMemoryDao, which the database itself keeps as one instance.
 */
public final class DatabaseModule_ProvideCharacterMemoryDaoFactory implements Factory<CharacterMemoryDao> {
  private final Provider<SelderixDatabase> dbProvider;

  private DatabaseModule_ProvideCharacterMemoryDaoFactory(Provider<SelderixDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CharacterMemoryDao get() {
    return provideCharacterMemoryDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideCharacterMemoryDaoFactory create(Provider<SelderixDatabase> dbProvider) {
    return new DatabaseModule_ProvideCharacterMemoryDaoFactory(dbProvider);
  }

  /**
   * Static, so a caller that already holds a database can use it without a factory instance.
   */
  public static CharacterMemoryDao provideCharacterMemoryDao(SelderixDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCharacterMemoryDao(db));
  }
}
