/*
 * Implements the worker's assisted factory by forwarding each create call to
 * CharacterReminderWorker_Factory. The caller supplies Context and WorkerParameters, and the
 * delegate adds the repositories from its providers.
 */
package app.selderix.android.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CharacterReminderWorker_AssistedFactory_Impl implements CharacterReminderWorker_AssistedFactory {
  private final CharacterReminderWorker_Factory delegateFactory;

  CharacterReminderWorker_AssistedFactory_Impl(
      CharacterReminderWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CharacterReminderWorker create(Context context, WorkerParameters params) {
    // Each call returns a new worker, and the delegate resolves its repository providers at that
    // moment.
    return delegateFactory.get(context, params);
  }

  /**
   * Wraps one new instance in an InstanceFactory, so every get on the returned provider hands back
   * that same instance.
   */
  public static Provider<CharacterReminderWorker_AssistedFactory> create(
      CharacterReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CharacterReminderWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Builds the same single-instance provider as create, typed as Dagger's internal Provider.
   */
  public static dagger.internal.Provider<CharacterReminderWorker_AssistedFactory> createFactoryProvider(
      CharacterReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CharacterReminderWorker_AssistedFactory_Impl(delegateFactory));
  }
}
