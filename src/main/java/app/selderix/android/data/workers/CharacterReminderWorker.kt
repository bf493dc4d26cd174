/*
 * Periodic background job that checks the user's reminder preferences, then looks for the first of
 * their characters whose latest chat message is older than a day or a week and posts one
 * notification that opens MainActivity with that character's id. The application context and
 * WorkerParameters are passed in through assisted injection, and the three repositories come from
 * the graph. The companion's schedule and cancel both use WORK_NAME, so the job runs as a single
 * unique periodic job that cancel can remove.
 */
package app.selderix.android.data.workers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.selderix.android.MainActivity
import app.selderix.android.R
import app.selderix.android.data.repository.CharacterRepository
import app.selderix.android.data.repository.ChatMessageRepository
import app.selderix.android.data.repository.UserPreferencesRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit

class CharacterReminderWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted workerParams: WorkerParameters,
    private val userPrefs: UserPreferencesRepository,
    private val chatMessageRepository: ChatMessageRepository,
    private val characterRepository: CharacterRepository
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // Each preference is read once with first(). Returning success when reminders are off
        // keeps the periodic schedule running without a retry.
        val enabled = userPrefs.notifEnabled.first()
        val reminders = userPrefs.notifCharacterReminders.first()
        if (!enabled || !reminders) {
            return Result.success()
        }

        val frequency = userPrefs.notifRemindersFrequency.first()
        // Any value other than "weekly" gets the daily threshold: 24*60*60*1000L = 86,400,000 ms,
        // versus 604,800,000 ms for a week.
        val thresholdMs = if (frequency == "weekly") {
            7 * 24 * 60 * 60 * 1000L
        } else {
            24 * 60 * 60 * 1000L
        }

        val characters = characterRepository.getUserCharacters().first()
        val now = System.currentTimeMillis()

        for (char in characters) {
            // The character list's order decides which overdue character is reported.
            val lastMsg = chatMessageRepository.getLastMessage(char.id)
            // A character without any message counts as overdue
            if (now - (lastMsg?.timestamp ?: 0L) > thresholdMs) {
                // Notify for the first overdue character and return
                showReminderNotification(char.id, char.name)
                return Result.success()
            }
        }

        return Result.success()
    }

    private fun showReminderNotification(characterId: String, characterName: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    "selderix_reminders",
                    context.getString(R.string.notif_channel_reminders),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("characterId", characterId)
        }
        // The hash of characterId is the request code, so each character gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras, and FLAG_IMMUTABLE is required
        // on newer Android versions.
        val pi = PendingIntent.getActivity(
            context, characterId.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, "selderix_reminders")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.notif_reminder_title, characterName))
            .setContentText(context.getString(R.string.notif_reminder_body, characterName))
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()

        // Reusing the same hash as the notification id means a later reminder for the same
        // character replaces the earlier one instead of stacking.
        manager.notify(characterId.hashCode(), notification)
    }

    companion object {
        const val WORK_NAME = "character_reminder_worker"

        fun schedule(context: Context) {
            val workRequest = PeriodicWorkRequestBuilder<CharacterReminderWorker>(
                12, TimeUnit.HOURS
            ).build()

            // KEEP leaves an existing job and its timing untouched, so schedule can be called
            // repeatedly without resetting the 12-hour cycle.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }
    }
}
