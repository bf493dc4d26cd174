package app.selderix.android.ui.screens

import app.selderix.android.data.repository.CharacterMemory

// Maps a lazy list index to the key of the memory at that position.
class MemoryItemKeyMapper(
    private val key: (CharacterMemory) -> Any,
    private val items: List<CharacterMemory>,
) : (Int) -> Any {
    /**
     * The key comes from the item itself, so it follows reordering.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
