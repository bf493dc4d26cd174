/*
 * Holds the latest character list in a StateFlow for observers; update swaps in a whole new list,
 * and getById reads the current snapshot.
 */
package app.selderix.android.data.repository

import app.selderix.android.domain.model.Character
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * In-memory cache of characters. Not persisted across process death.
 */
@Singleton
class RemoteCharacterCache @Inject constructor() {

    private val _characters = MutableStateFlow<List<Character>>(emptyList())
    val characters: StateFlow<List<Character>> = _characters.asStateFlow()

    fun update(list: List<Character>) {
        _characters.value = list
    }

    /**
     * Scans the list in order and returns the first match; null when no character has the id or
     * the list is empty.
     */
    fun getById(id: String): Character? =
        _characters.value.firstOrNull { it.id == id }
}
