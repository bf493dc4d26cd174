/*
 * Supplies ChatMessageDao to Dagger's graph by taking the database from the held provider on every
 * get() and delegating to DatabaseModule's object instance; checkNotNullFromProvides throws if
 * that provider method returns null.
 */
package app.selderix.android.data.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Unscoped: each get() asks the database for its ChatMessageDao, which the database itself keeps as one instance.
 */
public final class DatabaseModule_ProvideChatMessageDaoFactory implements Factory<ChatMessageDao> {
  private final Provider<SelderixDatabase> dbProvider;

  private DatabaseModule_ProvideChatMessageDaoFactory(Provider<SelderixDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ChatMessageDao get() {
    return provideChatMessageDao(dbProvider.get());
  }

  /**
   * The constructor is private, so create() is the only way to wrap a database provider in this
   * factory.
   */
  public static DatabaseModule_ProvideChatMessageDaoFactory create(Provider<SelderixDatabase> dbProvider) {
    return new DatabaseModule_ProvideChatMessageDaoFactory(dbProvider);
  }

  public static ChatMessageDao provideChatMessageDao(SelderixDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideChatMessageDao(db));
  }
}
