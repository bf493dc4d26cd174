/*
 * Declares Room access to the group_chats table as one observable list plus suspend lookup and
 * write calls; GroupChatDao_Impl implements it.
 */
package app.selderix.android.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface GroupChatDao {
    /**
     * Newest edit first, and the Flow emits again whenever the table changes.
     */
    @Query("SELECT * FROM group_chats ORDER BY lastModified DESC")
    fun getAllGroupChats(): Flow<List<GroupChatEntity>>

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM group_chats WHERE id = :id")
    suspend fun getGroupChatById(id: String): GroupChatEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroupChat(groupChat: GroupChatEntity)

    @Update
    suspend fun updateGroupChat(groupChat: GroupChatEntity)

    @Delete
    suspend fun deleteGroupChat(groupChat: GroupChatEntity)
}
