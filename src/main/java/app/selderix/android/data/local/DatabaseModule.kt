/*
 * Provides the Room database on a file named selderix.db, built once for the singleton component,
 * and each of the five DAOs by asking that database for it.
 */
package app.selderix.android.data.local

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): SelderixDatabase =
        Room.databaseBuilder(context, SelderixDatabase::class.java, "selderix.db").build()

    /**
     * The DAO providers carry no scope: each injection asks the one database for its DAO.
     */
    @Provides
    fun provideCharacterDao(db: SelderixDatabase): CharacterDao = db.characterDao()

    @Provides
    fun provideChatMessageDao(db: SelderixDatabase): ChatMessageDao = db.chatMessageDao()

    @Provides
    fun provideScenarioDao(db: SelderixDatabase): ScenarioDao = db.scenarioDao()

    @Provides
    fun provideGroupChatDao(db: SelderixDatabase): GroupChatDao = db.groupChatDao()

    @Provides
    fun provideCharacterMemoryDao(db: SelderixDatabase): CharacterMemoryDao = db.characterMemoryDao()
}
