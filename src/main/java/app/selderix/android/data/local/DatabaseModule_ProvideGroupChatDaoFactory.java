/*
 * Supplies GroupChatDao to Dagger's graph. Each get() takes the database from the held provider
 * and passes it to the static provideGroupChatDao, which calls DatabaseModule's object instance
 * and throws through checkNotNullFromProvides if it returns null.
 */
package app.selderix.android.data.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Unscoped: each get() asks the database for its GroupChatDao, which the database itself keeps as one instance.
 */
public final class DatabaseModule_ProvideGroupChatDaoFactory implements Factory<GroupChatDao> {
  private final Provider<SelderixDatabase> dbProvider;

  private DatabaseModule_ProvideGroupChatDaoFactory(Provider<SelderixDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public GroupChatDao get() {
    return provideGroupChatDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideGroupChatDaoFactory create(Provider<SelderixDatabase> dbProvider) {
    return new DatabaseModule_ProvideGroupChatDaoFactory(dbProvider);
  }

  /**
   * Callable without a factory when a database is already in hand.
   */
  public static GroupChatDao provideGroupChatDao(SelderixDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideGroupChatDao(db));
  }
}
