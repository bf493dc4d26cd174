/*
 * Dagger assisted factory type through which Hilt builds CharacterReminderWorker from a runtime
 * Context and WorkerParameters.
 */
package app.selderix.android.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface CharacterReminderWorker_AssistedFactory extends WorkerAssistedFactory<CharacterReminderWorker> {
}
