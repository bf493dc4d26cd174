package app.selderix.android

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import app.selderix.android.data.local.SeedDataManager
import app.selderix.android.data.remote.GroqApiService
import app.selderix.android.data.workers.CharacterReminderWorker
import app.selderix.android.util.SelderixAnalytics
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * The application: the Hilt singleton graph, WorkManager's workers built by [HiltWorkerFactory],
 * analytics, and the periodic character reminders (the worker itself checks the settings).
 */
@HiltAndroidApp(Application::class)
class SelderixApplication : Hilt_SelderixApplication(), Configuration.Provider {

    // Injected at start so the database, preferences and network singletons exist before any
    // screen asks for them.
    @Inject lateinit var seedDataManager: SeedDataManager
    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var groqApiService: GroqApiService

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        SelderixAnalytics.init(this)
        CharacterReminderWorker.schedule(this)
    }
}
