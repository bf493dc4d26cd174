package app.selderix.android.ui.screens

import app.selderix.android.data.repository.CharacterMemory

// Maps a lazy list index to the content type of the memory at that position.
class MemoryItemContentTypeMapper(
    private val contentType: (CharacterMemory) -> Any?,
    private val items: List<CharacterMemory>,
) : (Int) -> Any? {
    /**
     * Reads the list given at construction; indexes outside it throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
