/*
 * Adds the worker's assisted factory to a Dagger map keyed by its fully qualified class name, so
 * the factory can be found from a worker class name.
 */
package app.selderix.android.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface CharacterReminderWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("app.selderix.android.data.workers.CharacterReminderWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      CharacterReminderWorker_AssistedFactory factory);
}
