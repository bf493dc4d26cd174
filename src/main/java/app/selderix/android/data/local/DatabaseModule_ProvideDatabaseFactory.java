/*
 * Supplies SelderixDatabase to Dagger's graph. get() fetches the Context from its provider and
 * hands it to the static provideDatabase, which delegates to DatabaseModule's object instance and
 * throws through checkNotNullFromProvides on a null result.
 */
package app.selderix.android.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Calls DatabaseModule.provideDatabase; the component wraps it in DoubleCheck, so one database is built.
 */
public final class DatabaseModule_ProvideDatabaseFactory implements Factory<SelderixDatabase> {
  /**
   * The Context is resolved on each get(), not captured when create() runs.
   */
  private final Provider<Context> contextProvider;

  private DatabaseModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SelderixDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(contextProvider);
  }

  public static SelderixDatabase provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context));
  }
}
