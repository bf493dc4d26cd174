package app.selderix.android.data.repository

import app.selderix.android.data.local.CharacterEntity
import app.selderix.android.domain.model.Character
import kotlinx.coroutines.flow.FlowCollector

internal class BookmarkedCharactersMapCollector(
    private val collector: FlowCollector<List<Character>>,
) : FlowCollector<List<CharacterEntity>> {
    /**
     * Source waits for each downstream emit to return before producing its next list.
     */
    override suspend fun emit(value: List<CharacterEntity>) = collector.emit(value.map { it.toDomain() })
}
