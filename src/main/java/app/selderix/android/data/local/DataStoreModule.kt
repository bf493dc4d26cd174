/*
 * Provides the app's Preferences DataStore from the Hilt singleton component.
 * PreferenceDataStoreFactory.create backs it with the selderix_prefs file under the app's files
 * directory. The store is built from the application context, so it holds no activity.
 */
package app.selderix.android.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {
    /**
     * One DataStore per file may be active in a process, so this must stay a singleton.
     */
    @Provides
    @Singleton
    fun provideDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("selderix_prefs") }
}
