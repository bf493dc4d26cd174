/*
 * Checks that the periodic character reminder work posts a notification for a stored character
 * only when character reminders are on, running it through a real WorkManager on Robolectric. Each
 * test stores one character, sets both notification preferences and schedules the worker. It then
 * polls WorkManager until the unique work has finished one run and been enqueued again for a later
 * period, and reads what the shadow NotificationManager holds. The WorkManager is built per test
 * from the TestGraph's repositories and installed as the process delegate, so teardown clears the
 * delegate before closing it and the graph.
 */
package app.selderix.android.data.workers

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import app.selderix.android.domain.model.Character
import app.selderix.android.testing.TestGraph
import javax.inject.Provider
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CharacterReminderWorkerTest {
    private val g = TestGraph()

    /** WorkManager as the app configures it: HiltWorkerFactory over the checked-in assisted factory. */
    private val workManager: WorkManagerImpl = run {
        // The generated assisted factory gets providers that return the TestGraph's preferences,
        // chat messages and character repositories, so the worker reads the same database and
        // DataStore the test fills.
        val assisted = CharacterReminderWorker_AssistedFactory_Impl.create(
            CharacterReminderWorker_Factory.create({ g.prefs }, { g.chatMessages }, { g.characters })
        )
        // The map key is the worker's fully qualified class name, the name WorkManager passes to
        // the factory when it looks a worker up; the cast widens the typed provider to the map's
        // value type.
        @Suppress("UNCHECKED_CAST")
        val factories = mapOf(
            CharacterReminderWorker::class.java.name to assisted as Provider<WorkerAssistedFactory<out ListenableWorker>>
        )
        val config = Configuration.Builder()
            .setWorkerFactory(WorkerFactoryModule_ProvideFactoryFactory.provideFactory(factories))
            .build()
        // Setting the delegate makes WorkManagerImpl's static instance lookups return this
        // instance for the rest of the test.
        WorkManagerImpl(g.context, config).also { WorkManagerImpl.setDelegate(it) }
    }

    @After fun tearDown() {
        // The delegate is cleared before closing, so no later test in the JVM can reach the closed
        // instance.
        WorkManagerImpl.setDelegate(null)
        workManager.close()
        g.close()
    }

    /** Schedules the reminder work and waits until its first period has run. */
    private fun remindersPosted(remindersOn: Boolean): List<Notification> = runBlocking {
        g.prefs.setNotifEnabled(true)
        g.prefs.setNotifCharacterReminders(remindersOn)
        g.characters.insertCharacter(Character(name = "Akari", longDescription = "d", intro = "i", prologue = "p", greeting = "g"))
        CharacterReminderWorker.schedule(g.context)
        withTimeout(10_000) {
            while (true) {
                // single() fails the test if there is no work, or more than one item, under the
                // unique name.
                val info = workManager.getWorkInfosForUniqueWork(CharacterReminderWorker.WORK_NAME).get().single()
                // After a run the periodic work is enqueued again for the next period, 12 hours on.
                if (info.state == WorkInfo.State.ENQUEUED && info.nextScheduleTimeMillis > System.currentTimeMillis() + 3_600_000) break
                // Draining the main looper runs callbacks posted to the main thread between polls,
                // and the short delay yields before the next check.
                shadowOf(Looper.getMainLooper()).idle()
                delay(20)
            }
        }
        // The list holds whatever was posted during the run; with reminders off it is expected to
        // be empty.
        shadowOf(g.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    }

    @Test
    fun scheduledReminderPostsForAnIdleCharacterWhenRemindersAreOn() {
        // single() also fails if more than one reminder was posted for the one character.
        val posted = remindersPosted(remindersOn = true).single()
        assertEquals("selderix_reminders", posted.channelId)
        assertEquals("Akari misses you", shadowOf(posted).contentTitle)
    }

    @Test
    fun scheduledReminderPostsNothingWhenRemindersAreOff() {
        assertTrue(remindersPosted(remindersOn = false).isEmpty())
    }
}
