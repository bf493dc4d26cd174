/*
 * Room database tying the five entity tables to their DAOs; Room supplies the implementation of
 * each abstract accessor.
 */
package app.selderix.android.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Room checks this version against the stored schema, so any change to entity columns needs it
 * raised.
 */
@Database(
    entities = [
        CharacterEntity::class,
        ChatMessageEntity::class,
        ScenarioEntity::class,
        GroupChatEntity::class,
        CharacterMemoryEntity::class,
    ],
    version = 16,
)
abstract class SelderixDatabase : RoomDatabase() {
    abstract fun characterDao(): CharacterDao
    abstract fun chatMessageDao(): ChatMessageDao
    abstract fun scenarioDao(): ScenarioDao
    abstract fun groupChatDao(): GroupChatDao
    abstract fun characterMemoryDao(): CharacterMemoryDao
}
